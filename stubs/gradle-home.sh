#!/bin/sh
# Stand-in for the Gradle installation that runs plugin tests: target/lib with each module and
# runtime jar Gradle looks for as a link to the served gradle-api jar.
set -e
j=gradle-api-8.11.1.jar
mvn -q dependency:copy -Dartifact=dev.gradleplugins:gradle-api:8.11.1 -DoutputDirectory=target/lib
cd target/lib
mkdir -p plugins
for n in $(unzip -Z1 $j | sed -n 's/-classpath\.properties$/-8.11.1.jar/p') \
    $(unzip -p $j '*-classpath.properties' | sed -n 's/^runtime=//p' | tr , ' '); do
    ln -sf $j $n
done
