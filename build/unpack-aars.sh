#!/bin/sh
# Unpacks every AAR in $1/aars: classes.jar (and libs/*.jar) into $1/classes,
# res/ and AndroidManifest.xml into $1/aar/NAME/. Library res written for aapt2
# gets the mechanical fixes Debian's aapt v1 needs.
set -e
target="$1"
mkdir -p "$target/classes" "$target/aar"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/aar/$name"
  [ -f "$out/.done" ] && continue
  rm -rf "$out"; mkdir -p "$out"
  (cd "$out" && unzip -qo "$aar")
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar")
  done
  if [ -d "$out/res" ]; then
    # (1) <id name="x"/> -> <item type="id" name="x"/>
    find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # (2) android: attrs inside declare-styleable lose their format and enum/flag children
    find "$out/res" -path '*/values*' -name '*.xml' -exec python3 "$(dirname "$0")/fix-styleables.py" {} +
    # (3) forward references in library layouts
    find "$out/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  fi
  touch "$out/.done"
done
