#!/bin/sh
# One aapt (v1, Debian's) call: the app's res merged with every unpacked library's res.
# Makes the R classes the code imports and the resource APK that Robolectric reads.
# $1 project root, $2 the unpacked AARs (libs/target/aar), $3 the app module's target dir.
set -e
root="$1"; aars="$2"; target="$3"
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
res_args=""; packages="com.dorretra:ixderen.read.lib_common"
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] || continue
  res_args="$res_args -S $dir/res"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages="$packages:$package"
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" $res_args --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixderen.read.noveltells
PROPS
