#!/usr/bin/env python3
"""Android step of the Maven build (generate-sources): unpacks the AARs that Maven copied to target/aars,
mends their res/ for Debian's aapt v1, runs aapt over the app's res/ and theirs (R classes with constant ids
into target/generated-sources/r, resource APK target/res.apk for Robolectric), puts their classes.jar into
target/classes and writes Robolectric's test_config.properties."""
import glob, os, re, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
CLASSES_ONLY = ("support-compat", "support-core-ui", "monitor")  # no resources from these


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, "aar", name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for values in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
            with open(values, encoding="utf-8") as f:
                text = f.read()
            mended = re.sub(r'<id name="', '<item type="id" name="', text)
            mended = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', mended)
            if mended != text:
                with open(values, "w", encoding="utf-8") as f:
                    f.write(mended)
    return name, out


def main():
    os.makedirs(os.path.join(T, "classes"), exist_ok=True)
    libs = [unpack(a) for a in sorted(glob.glob(os.path.join(T, "aars", "*.aar")))]
    res_dirs, packages, ids = [], [], set()
    for name, out in libs:
        jar = os.path.join(out, "classes.jar")
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith(".class") and not n.startswith("META-INF"):
                        z.extract(n, os.path.join(T, "classes"))
        if name.startswith(CLASSES_ONLY) or not os.path.isdir(os.path.join(out, "res")):
            continue
        res_dirs.append(os.path.join(out, "res"))
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
        for layout in glob.glob(os.path.join(out, "res", "layout*", "*.xml")):
            with open(layout, encoding="utf-8") as f:
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', f.read()))
    idres = os.path.join(T, "aar-ids")
    os.makedirs(os.path.join(idres, "values"), exist_ok=True)
    with open(os.path.join(idres, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")
    gen = os.path.join(T, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml")]
    if os.path.isdir(os.path.join(ROOT, "src/main/res")):
        cmd += ["-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs + [idres]:
        cmd += ["-S", d]
    cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    cmd += ["--extra-packages", ":".join(sorted(set(packages))), "-I", FRAMEWORK, "-J", gen,
            "-F", os.path.join(T, "res.apk")]
    subprocess.run(cmd, check=True)
    cfg = os.path.join(T, "classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=welrovo.vitor.meu_calendario_cp\n"
                "android_merged_assets=%s\n"
                % (os.path.join(T, "res.apk"), os.path.join(ROOT, "src/main/AndroidManifest.xml"),
                   os.path.join(ROOT, "src/main/assets")))


if __name__ == "__main__":
    sys.exit(main())
