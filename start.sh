#!/bin/bash
# Starts the app in Robolectric (builds first if needed) and shows what its screen shows:
#   ./start.sh                      the launcher (login screen)
#   ./start.sh logic ROOM NICKNAME  the SDK entry, as a host app starts it
# The texts are printed; the screenshot is target/screen.png.
cd "$(dirname "$0")"
mvn -q -B -Dstyle.color=never test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.args="$*" \
    -Dsurefire.printSummary=false -DtrimStackTrace=false 2>&1 \
    | grep -v -e "\[Robolectric\] WARN" -e "^Invalid ID 0x00000000\.$"  # Robolectric's own notices
