#!/usr/bin/env bash
# Builds the Android half and runs its tests on the JVM (Robolectric plays Android):
# fetches React Native, prepares the Android libraries' classes and resources, makes R and the
# resource APK with aapt, then runs "mvn -B test". Extra arguments go to that last Maven call.
set -euo pipefail
cd "$(dirname "$0")"

RN_VERSION=0.69.12
OUT=target/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi

mkdir -p "$OUT/aar"
# The pom's system-scope jar has to exist before Maven resolves anything.
[ -f "$OUT/classes.jar" ] || : > "$OUT/classes.jar"

if [ ! -f "$OUT/aar/react-native-$RN_VERSION.aar" ]; then
  rn="package/android/com/facebook/react/react-native/$RN_VERSION/react-native-$RN_VERSION-release.aar"
  (cd "$OUT" && npm pack --silent "react-native@$RN_VERSION" >/dev/null \
    && tar -xzf "react-native-$RN_VERSION.tgz" "$rn" \
    && mv "$rn" "aar/react-native-$RN_VERSION.aar" && rm -rf package "react-native-$RN_VERSION.tgz")
fi
mvn -B -q -ntp dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory="$OUT/aar"

# Every AAR's classes into one jar; its resources into a folder of its own.
rm -rf "$OUT/classes" "$OUT/lib" "$OUT/gen" && mkdir -p "$OUT/classes" "$OUT/lib" "$OUT/gen"
packages=()
res_dirs=()
for aar in "$OUT"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$OUT/lib/$name"
  unzip -qo "$aar" 'classes.jar' 'res/*' AndroidManifest.xml R.txt -d "$OUT/lib/$name" 2>/dev/null || true
  [ -f "$OUT/lib/$name/classes.jar" ] && unzip -qo "$OUT/lib/$name/classes.jar" -d "$OUT/classes" -x 'META-INF/*'
  if [ -d "$OUT/lib/$name/res" ]; then
    res_dirs+=(-S "$OUT/lib/$name/res")
  fi
  if [ -s "$OUT/lib/$name/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$OUT/lib/$name/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -f "$OUT/classes.jar" && (cd "$OUT/classes" && jar cf ../classes.jar .)

# aapt v1 with the API-29 framework cannot read the newer AndroidX values.
find "$OUT/lib" -path '*/res/values*' -name '*.xml' -exec \
  sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$FRAMEWORK" -J "$OUT/gen" -F "$OUT/resources.ap_"

mvn -B -ntp test "$@"
