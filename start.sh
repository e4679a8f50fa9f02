#!/usr/bin/env bash
# Starts the app under Robolectric (AppApplication, then AppActivity as the launcher) and plays the
# game script's steps given as arguments, one step an argument. See README.md.
cd "$(dirname "$0")" && exec mvn -q -B test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dsteps="$(printf '%s\n' "$@")"
