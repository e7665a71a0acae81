#!/bin/sh
# Build step (run by maven-antrun in generate-sources): unpacks the AARs that maven-dependency-plugin copied to target/aar.
# The five support-library AARs are jetified first (build/Jetify.java). Each AAR's classes.jar goes into target/classes (on
# javac's, kotlinc's and surefire's class path); its res/ and assets/ go to Debian's aapt, which makes R for the app and for every AAR's
# package (--extra-packages) and packs the resources for Robolectric into target/resources.ap_.
set -e
FRAMEWORK_RES="$1"
T=target
X=$T/aar-x
if [ ! -f $X/packages.txt ]; then
  rm -rf $X; mkdir -p $X $T/classes
  JCP=$(ls $T/tools/*.jar | grep -v parcelize | tr '\n' ':')
  for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    case "$name" in
      com.afollestad.material-dialogs.*|me.zhanghai.android.materialprogressbar.*|com.wdullaer.*|fr.avianey.*|ch.acra.*)
        java -cp "$JCP" build/Jetify.java "$aar" "$X/$name-jetified.aar"
        aar="$X/$name-jetified.aar" ;;
    esac
    mkdir -p "$X/$name"
    unzip -q -o "$aar" 'classes.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' 'libs/*.jar' -d "$X/$name" 2>/dev/null || true
    for jar in "$X/$name/classes.jar" "$X/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d $T/classes || [ $? -eq 11 ]; fi
    done
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$X/$name/AndroidManifest.xml" | head -n 1 >> $X/packages.tmp
  done
  sort -u $X/packages.tmp | tr '\n' ':' | sed 's/:$//' > $X/packages.txt
fi
RES=""
for d in $X/*/res; do RES="$RES -S $d"; done
# The app's assets and every AAR's (e.g. the date picker's font), merged as the APK would hold them.
rm -rf $T/assets; mkdir -p $T/assets
for d in $X/*/assets src/main/assets; do [ -d "$d" ] && cp -r "$d"/. $T/assets/; done
ASSETS="-A $T/assets"
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$(cat $X/packages.txt)" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS -I "$FRAMEWORK_RES" \
  -J $T/generated-sources/r -F $T/resources.ap_
