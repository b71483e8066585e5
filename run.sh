#!/usr/bin/env bash
# Builds the game and starts it in MicroEmulator in a 240x400 window. Saves go to a file-backed
# record store under ~/.microemulator, so progress survives a restart.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
exec java -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main \
    --resizableDevice 240 400 --rms file --appclassloader system unnamed.GameApp
