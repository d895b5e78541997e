#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that maven-dependency-plugin
# copied, puts their classes on the class paths, generates R with Debian's aapt and writes the
# configuration that Robolectric reads. Run by exec-maven-plugin in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # $1 aar file, $2 class output dir
  local name d
  name=$(basename "$1" .aar); d="$T/aar/$name"
  mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/module-info.class" "$2/META-INF/versions"
}

res_args=() ; pkgs=()
for a in "$T"/aars/*.aar; do
  [ -f "$a" ] || continue
  unpack "$a" "$T/classes"
  d="$T/aar/$(basename "$a" .aar)"
  if [ -d "$d/res" ]; then
    # aapt v1 does not take aapt2's <id name="x"/> in values files.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "$T"/test-aars/*.aar; do
  [ -f "$a" ] && unpack "$a" "$T/test-classes"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$T/resources.ap_"

base=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_custom_package=com.dravanex.oversea
PROPS
