#!/usr/bin/env bash
# Starts the app with the stand-in back end in a text console (standin.console.Console): it
# builds what is needed, then reads commands from standard input and prints the screen after
# each one.  Usage: bash scripts/start.sh [port] [--png] [< actions.txt]   (help lists commands)
set -euo pipefail
cd "$(dirname "$0")/.."

# Maven must not eat the commands waiting on standard input.
mvn -B -q -ntp test-compile </dev/null >&2
if [ ! -s target/cp.txt ] || [ pom.xml -nt target/cp.txt ]; then
  mvn -B -q -ntp dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test </dev/null >&2
fi

# The JVM flags surefire gives the tests (pom.xml argLine), so the console runs the app as they do.
argline=$(sed -n 's:.*<argLine>\(.*\)</argLine>.*:\1:p' pom.xml | head -n 1)
# shellcheck disable=SC2086
exec java -Drobolectric.usePreinstrumentedJars=false ${argline} -Djava.vm.name=Dalvik \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" standin.console.Console "$@"
