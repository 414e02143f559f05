#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into BUILD/aar-files, puts their classes in one folder for the
# compilers and the tests, and runs Debian's aapt over the app's and the AARs' resources, making every
# R.java and the packaged resources (BUILD/resources.ap_) that Robolectric loads.
set -euo pipefail
base=$1
build=$2
cd "$base"
rm -rf "$build/aar" "$build/aar-classes" "$build/aar-test-classes" "$build/generated-sources/r"
mkdir -p "$build/aar" "$build/aar-classes" "$build/aar-test-classes" "$build/generated-sources/r"
resdirs=()
packages=(com.telnevan.hnzikao org.brtc top.zibin.luban com.allen.library)
for scope in main test; do
  [ -d "$build/aar-files/$scope" ] || continue
  for f in "$build/aar-files/$scope"/*.aar; do
    name=$(basename "$f" .aar)
    dir="$build/aar/$name"
    mkdir -p "$dir"
    unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    classes="$build/aar-classes"
    [ "$scope" = test ] && classes="$build/aar-test-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes"
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      resdirs+=("$dir/res")
      pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
done
# the app first, then material, then the rest: with several -S the first match wins
args=(-S src/main/res)
# the app's assets (fonts, the paper page's script and style) go into resources.ap_, with the unpacked jQuery
rm -rf "$build/assets" && mkdir -p "$build/assets/scripts"
[ -d src/main/assets ] && cp -r src/main/assets/. "$build/assets/"
jquery="$build/webjars/META-INF/resources/webjars/jquery/3.6.0/jquery.min.js"
[ -f "$jquery" ] && cp "$jquery" "$build/assets/scripts/jquery-3.6.0.min.js"
args+=(-A "$build/assets")
for d in "${resdirs[@]}"; do [[ "$d" == */com.google.android.material.material/res ]] && args+=(-S "$d"); done
for d in "${resdirs[@]}"; do [[ "$d" == */com.google.android.material.material/res ]] || args+=(-S "$d"); done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
  --extra-packages "$extra" -J "$build/generated-sources/r" -F "$build/resources.ap_"
