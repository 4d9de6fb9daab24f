#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (no Android SDK, no Gradle).

usage: android-res.py <basedir> <build-dir> [<compile-excludes.txt>]   (exec-maven-plugin runs it in generate-sources)
needs: Debian packages aapt and android-framework-res; python3 (stdlib only)

Reads <build-dir>/aars.txt (the AAR files, listed by dependency:build-classpath), then
 1. unpacks each AAR's classes.jar (and libs/*.jar) into <build-dir>/classes: the output folder
    is on every class path (kotlinc, javac, Surefire), which Maven gives no AAR;
 2. copies each AAR's res/ to <build-dir>/aar-res/<aar>/ and src/main/res to <build-dir>/app-res,
    rewritten for aapt v1 and for the API-29 framework-res.apk it links against (see fix_xml);
 3. runs aapt once over the app's res (wins) and every AAR's res: <build-dir>/resources.ap_,
    and R.txt, from which it writes R.java for the app (every symbol) and for each AAR package
    (the symbols of that AAR's own R.txt, valued as linked) to generated-sources/r;
 4. writes test-classes/com/android/tools/test_config.properties for Robolectric.
Steps 2-4 are skipped when nothing they read has changed.
 0. copies src/main/java to <build-dir>/main-src, less the files named in compile-excludes.txt
    (the sources that do not compile yet); kotlinc and javac read main-src.
"""
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

FW = '/usr/share/android-framework-res/framework-res.apk'  # Debian android-framework-res: API 29
FW_API = 29
ANY = 'reference|string|integer|boolean|color|float|dimension|fraction'

base, build = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
main = os.path.join(base, 'src', 'main')
manifest = os.path.join(main, 'AndroidManifest.xml')
classes = os.path.join(build, 'classes')
gen = os.path.join(build, 'generated-sources', 'r')
assets = os.path.join(build, 'assets')
apk = os.path.join(build, 'resources.ap_')
symbols = os.path.join(build, 'aapt-r')
test_config = os.path.join(build, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')


def unpack(aar):
    """1. classes into target/classes; manifest, R.txt, res/, assets/ into target/aar/<name>."""
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(build, 'aar', name)
    stamp = os.path.join(classes, '.aars', name)  # goes away with target/classes
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            for e in z.namelist():
                if e in ('AndroidManifest.xml', 'R.txt') or e.startswith(('res/', 'assets/')):
                    z.extract(e, dest)
                elif e == 'classes.jar' or (e.startswith('libs/') and e.endswith('.jar')):
                    with z.open(e) as jf, zipfile.ZipFile(jf) as j:
                        for c in j.namelist():
                            if not c.endswith('/') and c not in ('META-INF/MANIFEST.MF', 'module-info.class') \
                                    and not c.startswith('META-INF/versions/'):
                                j.extract(c, classes)
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        open(stamp, 'w').close()
    return dest


def package_of(path):
    m = re.search(r'\bpackage\s*=\s*"([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def fix_xml(text, known, macros):
    """aapt2-only syntax -> aapt v1; android: attrs that API 29 lacks -> dropped or made local."""
    # <id name="x"/> (aapt2) -> <item type="id" name="x"/>
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    # <dimen name="x">30%</dimen> (aapt2) -> a dimen item of format fraction
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # <macro name="x">v</macro> (aapt2): drop the definitions, inline the @macro/x references
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)

    def styleable_attr(m):  # <attr [format=".."] name="android:X"/> inside a declare-styleable
        name = re.search(r'name="android:(\w+)"', m.group(0)).group(1)
        # known: drop a format (aapt v1: 'already defined'); unknown: a local attr android_X,
        # so that R.styleable.<Styleable>_android_X, which the library's code reads, exists
        return f'<attr name="android:{name}"/>' if name in known else f'<attr name="android_{name}"/>'
    text = re.sub(r'<attr\b[^>]*\bname="android:\w+"[^>]*/>', styleable_attr, text)
    local = sorted(set(re.findall(r'<attr name="(android_\w+)"/>', text)))
    if local:  # define those local attrs once, at the top of this values file
        defs = ''.join(f'\n    <attr name="{a}" format="{ANY}"/>' for a in local)
        text = re.sub(r'(<resources[^>]*>)', lambda m: m.group(1) + defs, text, count=1)
    # <item name="android:X">..</item> in a style, X unknown -> dropped
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in known else '', text)
    # android:X="..." on an element (layouts, drawables, colors ...), X unknown -> dropped
    return re.sub(r'\s+android:(\w+)\s*=\s*"[^"]*"',
                  lambda m: m.group(0) if m.group(1) in known else '', text)


def copy_res(src, dest, known, macros):
    """2. copy a res folder without the folders for API > 29, XML rewritten by fix_xml."""
    changed = 0
    shutil.rmtree(dest, ignore_errors=True)
    for folder in sorted(os.listdir(src)):
        api = re.search(r'-v(\d+)$', folder)
        if api and int(api.group(1)) > FW_API:
            changed += 1
            continue
        os.makedirs(os.path.join(dest, folder))
        for f in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, f), os.path.join(dest, folder, f)
            if not f.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding='utf-8').read()
            new = fix_xml(text, known, macros)
            if not folder.startswith('values'):  # aapt2 takes a forward @id/x, aapt v1 wants @+id/x
                new = new.replace('"@id/', '"@+id/')
            changed += new != text
            open(d, 'w', encoding='utf-8').write(new)
    return changed


def read_symbols(path):
    """R.txt ('int attr x 0x7f..', 'int[] styleable Y { .. }') -> {(type, name): (java type, value)}"""
    out = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def write_r(pkg, wanted, table):
    by_type = {}
    for (t, name), (jtype, _) in sorted(wanted.items()):
        # a symbol the merged table lacks (a resource only in a dropped -v30+ folder, or one
        # of an older version of a dependency) gets 0 / an empty array
        jtype, value = table.get((t, name), (jtype, '{ }' if jtype == 'int[]' else '0'))
        by_type.setdefault(t, []).append(f'    public static final {jtype} {name} = {value};')
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
        f.write(f'/* generated by android-res.py */\npackage {pkg};\n\npublic final class R {{\n')
        for t, fields in by_type.items():
            f.write(f'  public static final class {t} {{\n' + '\n'.join(fields) + '\n  }\n')
        f.write('}\n')


def signature(aars):
    h = hashlib.sha256(open(__file__, 'rb').read())
    h.update('\n'.join(aars).encode())
    for root in (os.path.join(main, 'res'), os.path.join(main, 'assets'), manifest):
        for p in sorted(glob.glob(root + '/**', recursive=True)) if os.path.isdir(root) else [root]:
            if os.path.isfile(p):
                st = os.stat(p)
                h.update(f'{p}:{st.st_size}:{st.st_mtime_ns}'.encode())
    return h.hexdigest()


def source_set():
    """0. the compiled sources: src/main/java less compile-excludes.txt."""
    src, dest = os.path.join(main, 'java'), os.path.join(build, 'main-src')
    excluded = set()
    list_file = sys.argv[3] if len(sys.argv) > 3 else os.path.join(base, 'compile-excludes.txt')
    if os.path.exists(list_file):
        excluded = {l.strip() for l in open(list_file, encoding='utf-8') if l.strip() and not l.startswith('#')}
    shutil.rmtree(dest, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if rel not in excluded:
                os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(root, f), os.path.join(dest, rel))


def main_():
    source_set()
    if not os.path.exists(FW) or not shutil.which('aapt'):
        sys.exit('android-res.py needs: apt-get install -y aapt android-framework-res')
    aars = sorted(p for p in open(os.path.join(build, 'aars.txt')).read().strip().split(os.pathsep) if p)
    libs = [unpack(a) for a in aars]

    sig, sig_file = signature(aars), os.path.join(build, 'android-res.sig')
    outputs = (apk, test_config, os.path.join(symbols, 'R.txt'), gen)
    if all(map(os.path.exists, outputs)) and os.path.exists(sig_file) and open(sig_file).read() == sig:
        print('android-res.py: resources up to date')
        return
    dump = subprocess.run(['aapt', 'dump', 'resources', FW], capture_output=True, text=True).stdout
    known = set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+):', dump))
    macros = {}
    for f in glob.glob(os.path.join(build, 'aar', '*', 'res', 'values*', '*.xml')) + \
            glob.glob(os.path.join(main, 'res', 'values*', '*.xml')):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
    for _ in range(5):  # a macro may name a macro
        macros = {k: re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], v) for k, v in macros.items()}

    app_pkg = package_of(manifest)
    res_args, packages, changed = [], {}, 0
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')) and os.listdir(os.path.join(lib, 'res')):
            dest = os.path.join(build, 'aar-res', os.path.basename(lib))
            changed += copy_res(os.path.join(lib, 'res'), dest, known, macros)
            res_args += ['-S', dest]
        rtxt, pkg = os.path.join(lib, 'R.txt'), package_of(os.path.join(lib, 'AndroidManifest.xml'))
        if pkg and pkg != app_pkg and os.path.exists(rtxt):
            packages.setdefault(pkg, {}).update(read_symbols(rtxt))  # an AAR package's own symbols
        if os.path.isdir(os.path.join(lib, 'assets')):
            shutil.copytree(os.path.join(lib, 'assets'), assets, dirs_exist_ok=True)
    if os.path.isdir(os.path.join(main, 'assets')):  # the app's assets win
        shutil.copytree(os.path.join(main, 'assets'), assets, dirs_exist_ok=True)

    # 3. one aapt run; the first -S (the app's res) wins over the later (AAR) ones
    shutil.rmtree(symbols, ignore_errors=True)
    os.makedirs(symbols)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FW, '-F', apk, '-A', assets, '-J', symbols, '--output-text-symbols', symbols]
    app_changed = 0
    if os.path.isdir(os.path.join(main, 'res')):  # the app's res, rewritten by the same rules
        app_changed = copy_res(os.path.join(main, 'res'), os.path.join(build, 'app-res'), known, macros)
        cmd += ['-S', os.path.join(build, 'app-res')]
    r = subprocess.run(cmd + res_args, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed: ' + ' '.join(cmd + res_args))
    table = read_symbols(os.path.join(symbols, 'R.txt'))
    shutil.rmtree(gen, ignore_errors=True)
    write_r(app_pkg, table, table)
    missing = 0
    for pkg, wanted in packages.items():
        if wanted:
            missing += sum(1 for k in wanted if k not in table)
            write_r(pkg, wanted, table)

    # 4. where Robolectric finds the manifest, the resource table and the assets
    os.makedirs(os.path.dirname(test_config), exist_ok=True)
    with open(test_config, 'w') as f:
        f.write(f'android_merged_manifest={manifest}\nandroid_merged_assets={assets}\n'
                f'android_resource_apk={apk}\nandroid_custom_package={app_pkg}\n')
    open(sig_file, 'w').write(sig)
    print(f'android-res.py: {len(aars)} AARs; R for {app_pkg} and {sum(map(bool, packages.values()))} AAR packages '
          f'({missing} AAR symbols not linked: 0); res files/folders rewritten for aapt v1/API {FW_API}: '
          f'{changed} of the AARs, {app_changed} of the app')


main_()
