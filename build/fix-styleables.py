"""Inside declare-styleable, an android: attr keeps only its name (aapt v1 rejects a format or enum/flag children on it)."""
import re
import sys

ATTR = re.compile(r'<attr\b[^>]*?\bname="(android:[^"]+)"[^>]*?(/>|>.*?</attr>)', re.S)
STYLEABLE = re.compile(r'<declare-styleable\b.*?</declare-styleable>', re.S)

for path in sys.argv[1:]:
    with open(path, encoding='utf-8') as f:
        text = f.read()
    fixed = STYLEABLE.sub(lambda m: ATTR.sub(lambda a: '<attr name="%s"/>' % a.group(1), m.group(0)), text)
    if fixed != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(fixed)
