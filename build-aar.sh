#!/bin/bash
# Called by maven-antrun-plugin in generate-sources: build-aar.sh <basedir> <build dir>
# - unpacks every AAR copied by maven-dependency-plugin into target/aar/{main,test}
# - puts each AAR's classes.jar and libs/*.jar onto the class path (target/classes resp. target/test-classes)
# - compiles app res + all library res with aapt v1 into target/resources.ap_ and R.java files
# - writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
export LC_ALL=C  # stable glob order; a later AAR overwrites classes of an earlier one (com.android.support after androidx)
B=$1; T=$2
X=$T/aar-unpacked; GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
# Twins: androidx.core 1.6.0 (brought by androidx.work, gms, firebase) and support-compat 28.0.0 define the same
# enum/flag attrs, and so do androidx and support coordinatorlayout; aapt v1 rejects an enum/flag attr defined twice.
# Leave out one res of each pair: androidx.core's res holds all of support-compat's symbols but 2 unused colors;
# the two coordinatorlayouts hold the same symbols. Their R classes are still made (all packages share one table).
SKIP_RES=" android.support.compat androidx.coordinatorlayout "
RES=(); PKGS=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for a in "$T/aar/$scope"/*.aar; do
    [ -e "$a" ] || continue
    d=$X/$scope/$(basename "$a" .aar)
    mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out"
    done
    if [ $scope = main ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      # an R class only for libraries that have R symbols (a non-empty R.txt, or res but no R.txt)
      if [ -s "$d/R.txt" ] || { [ ! -e "$d/R.txt" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; }; then PKGS+=("$pkg"); fi
      [ -d "$d/res" ] && [[ $SKIP_RES != *" $pkg "* ]] && RES+=(-S "$d/res")
    fi
  done
done
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
PROPS
