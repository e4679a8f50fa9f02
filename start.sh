#!/usr/bin/env bash
# Starts the app under Robolectric (AppApplication, then AppActivity as the launcher) and plays the
# game script's steps given as arguments, one step an argument; AD_SOURCE=N
# runs it on ad source N. See README.md.
cd "$(dirname "$0")" && exec mvn -q -B test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dsteps="$(printf '%s\n' "$@")" ${AD_SOURCE:+"-Dad.source=$AD_SOURCE"}
