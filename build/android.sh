#!/usr/bin/env bash
# Run by Maven before compiling; $1 is the test class path (Jetifier on it). Unpacks the AARs
# that Maven copied to target/aar, rewrites ratingdialog to androidx, and has Debian's aapt make R
# for the app and each library and package res, manifest and assets into target/app.ap_.
set -eu
cd "$(dirname "$0")/.."
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $fw ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
t=target; rm -rf $t/lib $t/gen; mkdir -p $t/lib $t/gen $t/classes $t/test-classes
res=; packages=
for aar in $(find $t/aar -name '*.aar' | sort); do
  case $aar in *ratingdialog*) java -cp "$1" build/Jetify.java $aar $t/ratingdialog.aar; aar=$t/ratingdialog.aar;; esac
  d=$t/lib/$(basename $aar .aar); unzip -qo $aar -d $d
  out=$t/classes; case $aar in */androidx/test/*) out=$t/test-classes;; esac
  for jar in $d/classes.jar $d/libs/*.jar; do if [ -f $jar ]; then unzip -qo $jar -d $out -x 'META-INF/*'; fi; done
  if [ -d $d/res ]; then
    res="$res -S $d/res"; packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    # aapt v1 reads no <id name="x"/> shorthand
    find $d/res -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I $fw -J $t/gen --extra-packages ${packages#:} -F $t/app.ap_
