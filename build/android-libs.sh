#!/bin/sh
# Puts the classes of the Android libraries (AARs) on the class path and links the resources
# of the app and of every library with aapt: R classes for all packages, and the resource
# package that Robolectric loads (target/resources.ap_). R goes to the manifest's package;
# --extra-packages makes the same R for each library package and for `app`, which some files import.
# It also copies the sources that compile into target/build-src: every file under src/main/java
# but those still listed in build/pending.txt.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-unpacked $T/build-src; mkdir -p $T/generated-sources/r $T/classes $T/build-src
(cd src/main/java && find . -type f | sed 's|^\./||' | grep -vxF -f ../../../build/pending.txt | tar -cf - -T - | tar -xf - -C ../../../$T/build-src)
S=""; P=""
for aar in $T/aar/*.aar; do
  d=$T/aar-unpacked/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt predates two forms that newer libraries use: a format on an android: attribute, and
    # forward @id references; lStar needs API 31, which Debian's framework-res lacks.
    find "$d/res" -path '*/values*/*.xml' -exec sed -E -i 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g; s/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g; /android:lStar/d' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  --extra-packages "app${P}" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_
