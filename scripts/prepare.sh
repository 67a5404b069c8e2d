#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and links every resource with Debian's aapt2 into
# target/aapt/resources.ap_, the table Robolectric reads. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf $T/aar/x $T/aapt $GEN
mkdir -p $T/aar/x $T/aapt/lib $GEN $T/classes $T/test-classes

unjar() { (cd "$2" && jar xf "$OLDPWD/$1"); }

packages=com.ixtafen.billing
libs=()
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/x/$name
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$aar")
  case "$aar" in $T/aar/main/*) out=$T/classes ;; *) out=$T/test-classes ;; esac
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$out"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    $AAPT2 compile --dir "$dir/res" -o $T/aapt/lib/$name.zip
    libs+=(-R $T/aapt/lib/$name.zip)
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done

$AAPT2 compile --dir src/main/res -o $T/aapt/app.zip
$AAPT2 link -o $T/aapt/resources.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --java $GEN --extra-packages "$packages" -A src/main/assets "${libs[@]}" -R $T/aapt/app.zip
# The app's own R classes are hand-written with pinned numbers.
rm -f $GEN/com/teldarix/learn_to_draw/R.java
