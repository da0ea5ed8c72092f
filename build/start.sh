#!/bin/sh
# The start: stand-in server, the app under Robolectric from its launcher, consent, MainActivity;
# prints each screen's texts and writes target/start/*.png where Robolectric's native graphics
# runtime exists (the pinned nativeruntime-dist-compat has it only for x86_64 Linux here).
cd "$(dirname "$0")/.." || exit 1
mode=LEGACY
[ "$(uname -s) $(uname -m)" = "Linux x86_64" ] && mode=NATIVE
exec mvn -B test -Dtest=StartApp -Drobolectric.graphicsMode=$mode "$@"
