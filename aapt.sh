#!/bin/sh
# Unpacks each AAR into target/classes and makes R for the app and its libraries with Debian's aapt.
set -e
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
RES=""
PKGS=""
for a in $T/aars/*.aar; do
	d=$T/aar/$(basename $a .aar)
	rm -rf $d
	unzip -qo $a -d $d
	for j in $d/classes.jar $d/libs/*.jar; do
		if [ -f $j ]; then unzip -qo $j -d $T/classes; fi
	done
	if [ -d $d/res ]; then
		find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
			-e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's#"@id/#"@+id/#g' {} +
		RES="$RES -S $d/res"
	fi
	PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
	-I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
	--extra-packages ${PKGS#:} -F $T/resources.ap_
