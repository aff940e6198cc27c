#!/usr/bin/env bash
# Installs React Native's Android library (the AAR that the npm package react-native ships in
# its android/ folder) into the local Maven repository, where android-libs/pom.xml finds it.
# Nothing of it is committed. Quick and silent when that version is already installed.
set -euo pipefail
v=0.68.7  # the version android-libs/pom.xml asks for
[ -f "$HOME/.m2/repository/com/facebook/react/react-native/$v/react-native-$v.aar" ] && exit 0
cd "$(dirname "$0")/.."
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
(cd "$tmp" && npm pack --silent "react-native@$v" >/dev/null)
p=package/android/com/facebook/react/react-native/$v
tar xzf "$tmp/react-native-$v.tgz" -C "$tmp" "$p/react-native-$v.aar" "$p/react-native-$v.aar.sha256"
(cd "$tmp/$p" && echo "$(cat "react-native-$v.aar.sha256")  react-native-$v.aar" | sha256sum -c --quiet)
# packaging aar and a generated pom without dependencies: android-libs lists what is needed
mvn -B -ntp -q -N install:install-file -Dfile="$tmp/$p/react-native-$v.aar" \
  -DgroupId=com.facebook.react -DartifactId=react-native -Dversion="$v" -Dpackaging=aar \
  -DgeneratePom=true
echo "install-react-native.sh: react-native $v installed"
