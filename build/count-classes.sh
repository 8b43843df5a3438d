#!/usr/bin/env bash
# Counts the first commit's classes (its .java/.kt files under src/main/java) that the build compiles:
# a file is in the build when it is still at its path and no line of build/excluded-sources.txt covers it.
# -v also prints, for each line of the list, how many first-commit files it leaves out.
set -euo pipefail
cd "$(dirname "$0")/.."
root="$(git rev-list --max-parents=0 HEAD | tail -1)"
git ls-tree -r --name-only "$root" -- src/main/java | grep -E '\.(java|kt)$' | sed 's#^src/main/java/##' |
awk -v verbose="${1:-}" '
  FNR == NR { sub(/#.*/, ""); gsub(/^[ \t]+|[ \t\/]+$/, ""); if ($0 != "") { ex[++n] = $0; left[$0] = 0 }; next }
  {
    all++; out = 0
    for (i = 1; i <= n; i++) if ($0 == ex[i] || index($0, ex[i] "/") == 1) { left[ex[i]]++; out = 1; break }
    if (!out && system("test -f \"src/main/java/" $0 "\"") != 0) { moved++; out = 1 }
    if (!out) built++
  }
  END {
    printf "first-commit classes in the build: %d of %d (%.1f%%)\n", built, all, 100 * built / all
    if (moved) printf "no longer at their first-commit path: %d\n", moved
    if (verbose == "-v") for (i = 1; i <= n; i++) printf "%6d  %s\n", left[ex[i]], ex[i]
  }' build/excluded-sources.txt -
