#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# every AAR of the build into target/aars. It
#   0. copies the sources to compile into target/src-main,
#   1. unpacks each AAR; its classes.jar and libs/*.jar go into target/classes (on every classpath),
#   2. rewrites the few aapt2-era constructs in the AARs' res/ that aapt 1 rejects,
#   3. runs aapt 1 once over src/main/res + every AAR's res/: R.java for the app and for each
#      library package whose R the classes use (--extra-packages), and the resource apk,
#   4. writes Robolectric's com/android/tools/test_config.properties.
# Needs bash, unzip, sed, grep and Debian's aapt + android-framework-res.
# Usage: aar-prep.sh <app package> [more packages that need an R class ...]
set -eu
cd "$(dirname "$0")"   # the project directory, whoever calls the script
app=$1; shift
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# What kotlinc and javac compile: src/main/java less the files that excluded-sources.txt lists
rm -rf "$T/src-main" && cp -r src/main/java "$T/src-main"
sed 's/#.*//' excluded-sources.txt | while read -r f; do if [ -n "$f" ]; then rm "$T/src-main/$f"; fi; done

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  skip=(); if grep -q '^jni/' < <(unzip -Z1 "$aar"); then skip=(-x 'jni/*'); fi  # Android .so: useless on a JVM
  unzip -qq -o "$aar" -d "$d" "${skip[@]}"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done

# A library gets an R class when some class uses it (R classes of an earlier build aside).
for manifest in "$T"/aar/*/AndroidManifest.xml; do
  p=$(grep -o -m1 'package="[^"]*"' "$manifest" | cut -d'"' -f2); echo "${p//.//}/R\$"
done | sort -u > "$T/aar/r-candidates"
used=$(grep -rhoaF -f "$T/aar/r-candidates" --include='*.class' --exclude='R.class' --exclude='R$*.class' \
  "$T/classes" | sort -u | sed 's#/R\$$##; s#/#.#g')
pkgs=("$@" $used)

# aapt 1 rejects some aapt2-era syntax of AAR res/; rewrite it to the aapt 1 equivalent:
#   <id name="x"/>                        -> <item type="id" name="x"/>
#   <attr name="android:x" format=".."/>  -> format dropped ("already defined" otherwise)
#   <dimen name="x">30%</dimen>           -> <item type="dimen" format="fraction" ...>
#   forward "@id/x" in layout/xml files   -> "@+id/x"
find "$T/aar" -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's#<id ([^>]*)/>#<item type="id" \1/>#g; s#<id ([^>]*)>#<item type="id" \1>#g; s#</id>#</item>#g' \
  -e '/<attr [^>]*name="android:/ s/ format="[^"]*"//' \
  -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
find "$T/aar" -path '*/res/*/*.xml' ! -path '*/res/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +

# App res first: on a name clash the first -S wins.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$app
PROPS
