#!/bin/bash
# Compiles every main source file (src/main/java + stubs/app), left-out ones included, and counts
# what is left: javac's errors, and the files that hold them. Run `mvn -B -ntp test-compile` once
# before it (AAR classes and R classes in target/classes). Output: target/compile-all/errors.txt
set -uo pipefail
cd "$(dirname "$0")/.."
O=target/compile-all; mkdir -p $O
[ -s $O/cp.txt ] && [ $O/cp.txt -nt pom.xml ] || \
  mvn -B -q -ntp dependency:build-classpath -Dmdep.outputFile=$O/cp.txt -Dmdep.includeScope=compile >/dev/null
find src/main/java stubs/app -name '*.java' > $O/files.txt
rm -rf $O/classes; mkdir -p $O/classes
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -XDshould-stop.ifError=FLOW -d $O/classes -implicit:none \
  -cp "target/classes:$(cat $O/cp.txt)" @$O/files.txt > $O/errors.txt 2>&1
echo "errors: $(grep -c ': error:' $O/errors.txt)"
echo "files with errors: $(grep ': error:' $O/errors.txt | cut -d: -f1 | sort -u | tee $O/files-with-errors.txt | wc -l)"
