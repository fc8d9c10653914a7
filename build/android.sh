#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path, makes R with
# Debian's aapt for the app and every library in one id space, and builds the native stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ] || ! command -v unzip >/dev/null; then
  apt-get update && apt-get install -y aapt android-framework-res unzip
fi
command -v gcc >/dev/null || apt-get install -y gcc

rm -rf "$T/aar/unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar/unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/native" "$T/ids/values"
resdirs=() pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    [ $scope = test ] && [ -e "$T/aar/main/$(basename "$aar")" ] && continue
    d=$T/aar/unpacked/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
    # Kotlin finds a library's top-level functions (e.g. core-ktx) through its .kotlin_module.
    [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || true; }
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt 1 does not read three aapt2-only forms: rewrite them in the unpacked copy.
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' {} +
      resdirs+=(-S "$d/res")
      if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done
# Declare every @+id of every res dir up front, so forward references resolve.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$T"/aar/unpacked/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#<item name="&" type="id"/>#'
  echo '</resources>'
} > "$T/ids/values/ids.xml"
mkdir -p src/main/assets
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${resdirs[@]}" -S "$T/ids" -A src/main/assets \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# Native stand-in for hello-jni.
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o "$T/native/libhello-jni.so" stubs/hello-jni.c
