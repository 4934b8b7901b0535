#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project root.
# In: target/aar/*.aar (maven-dependency-plugin:copy), src/main/{AndroidManifest.xml,res,assets}.
# Out: AAR classes + compiled R classes in target/classes, target/resources.ap_,
#      target/test-classes/com/android/tools/test_config.properties (Robolectric binary resources).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target A=target/aar G=target/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.veltarex.appPlatform EXTRA_PKGS=com.veltarex.hlmt.cqjd

if ! command -v aapt >/dev/null || [ ! -f $FW ]; then   # Debian's aapt v10 + API 29 framework-res
  [ "$(id -u)" = 0 ] || { echo "install aapt and android-framework-res (apt-get)" >&2; exit 1; }
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

RES=() PKGS=$EXTRA_PKGS
mkdir -p $T/classes
for f in $A/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES+=(-S "$d/res")
  [ -s "$d/R.txt" ] && PKGS+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done

mkdir -p $T/test-classes
for f in $T/aar-test/*.aar; do   # test-only AARs: classes only
  unzip -qo "$f" classes.jar -d "${f%.aar}" && unzip -qo "${f%.aar}/classes.jar" -d $T/test-classes
done

rm -rf $G && mkdir -p $G
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I $FW -J $G --custom-package $APP_PKG --extra-packages "$PKGS" -F $T/resources.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find $G -name R.java)
# R ids are inlined constants: when they change, make maven-compiler-plugin rebuild everything
SUM=$(cat $(find $G -name R.java | sort) | md5sum)
[ "$SUM" = "$(cat $T/r.md5 2>/dev/null)" ] || { rm -rf $T/maven-status; echo "$SUM" > $T/r.md5; }

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
EOT
