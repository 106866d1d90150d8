# $1 = java.home: unpacks the AARs into target/classes, builds target/res.apk and the R classes.
set -e
F=/usr/share/android-framework-res/framework-res.apk
[ -f $F ] && which aapt unzip >/dev/null || { apt-get update -q && apt-get install -yq aapt android-framework-res unzip; }
cd target
S= P=
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
  [ ! -d $d/res ] || S="$S -S $d/res"
  [ ! -d $d/assets ] || S="$S -A $d/assets"
  P=$P:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/' dependency/*/res/values*/*.xml # aapt2-only shorthand
mkdir -p r
aapt package -f -m --auto-add-overlay -I $F -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  --extra-packages $P -J r -F res.apk
"$1"/bin/javac --release 11 -nowarn -d classes $(find r -name R.java)
