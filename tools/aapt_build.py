"""Build step: unpacks each resolved AAR's classes into target/classes and its res/ beside them,
then runs Debian's aapt once to make R (for the app and every AAR package) and target/resources.ap_.
Usage: python3 tools/aapt_build.py <target dir> <framework-res.apk>"""
import os
import re
import subprocess
import sys
import zipfile

target, framework = sys.argv[1], sys.argv[2]
classes = os.path.join(target, "classes")
with open(os.path.join(target, "aars.txt")) as f:
    aars = [p for p in f.read().strip().split(os.pathsep) if p]

res_dirs, packages = [], []
for aar in aars:
    out = os.path.join(target, "aars", os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jar = os.path.join(out, "classes.jar")
    if os.path.exists(jar):
        with zipfile.ZipFile(jar) as z:
            z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    with open(os.path.join(out, "AndroidManifest.xml")) as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    if os.path.isdir(os.path.join(out, "res")):
        res_dirs += ["-S", os.path.join(out, "res")]

r_dir = os.path.join(target, "generated-sources", "r")
os.makedirs(r_dir, exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", framework, "-S", "src/main/res", *res_dirs,
                "-J", r_dir, "-F", os.path.join(target, "resources.ap_"),
                "--extra-packages", ":".join(sorted(set(packages)))], check=True)
