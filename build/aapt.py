#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
into target/aars, puts their classes on the class path (test-only AARs on the test class path), and
links src/main/res with the AARs' res by Debian's aapt into target/generated-sources/r (R) and
target/resources.ap_ (read by Robolectric)."""
import glob
import os
import re
import shutil
import subprocess
import zipfile

TARGET = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, classes_dir):
    folder = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4])
    shutil.rmtree(folder, ignore_errors=True)
    zipfile.ZipFile(aar).extractall(folder)
    for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF")])
    return folder


def rewrite(path, rules):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    new = text
    for pattern, replacement in rules:
        new = re.sub(pattern, replacement, new)
    if new != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(new)


def fix_for_aapt1(res):
    """Rewrites the three things aapt v1 rejects in newer AARs' resources."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        rewrite(path, [(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>'),
                       (r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>'),
                       (r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1'),
                       (r'<attr format="[^"]*"\s+(name="android:)', r'<attr \1')])
    for path in glob.glob(os.path.join(res, "layout*", "*.xml")):
        rewrite(path, [(r'"@id/', '"@+id/')])


def main():
    main_aars = sorted(glob.glob(os.path.join(TARGET, "aars", "main", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    res_dirs, packages = [], []
    for aar in main_aars:
        folder = unpack(aar, os.path.join(TARGET, "classes"))
        res = os.path.join(folder, "res")
        if os.path.isdir(res) and os.listdir(res):
            fix_for_aapt1(res)
            res_dirs.append(res)
        r_txt = os.path.join(folder, "R.txt")
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            with open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "all", "*.aar"))):
        if os.path.basename(aar) not in main_names:
            unpack(aar, os.path.join(TARGET, "test-classes"))

    out = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(out, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-I", FRAMEWORK, "-J", out, "--extra-packages", ":".join(packages),
                "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(command, check=True)


if __name__ == "__main__":
    main()
