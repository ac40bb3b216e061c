#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

- unpacks each AAR that Maven copied to target/aars: its classes.jar and libs/*.jar into
  target/classes, its res into target/aar-res, after a filter for what Debian's aapt (API 29)
  cannot link;
- links src/main/AndroidManifest.xml and src/main/res with the library res into target/app.apk
  and the app's R.java; each library package gets a small R whose nested classes extend the app's;
- points Robolectric at the apk (com/android/tools/test_config.properties).

Usage: android_build.py <basedir>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = 'com.quameza.greenbooster'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Resource qualifiers of API levels above the framework aapt links against.
NEWER_API = re.compile(r'-v3[0-9](-|$)')


def unpack_aar(aar, classes, res_root):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for jar in [n for n in names if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n)]:
            tmp = os.path.join(res_root, name + '-' + os.path.basename(jar))
            with open(tmp, 'wb') as f:
                f.write(z.read(jar))
            with zipfile.ZipFile(tmp) as j:
                for n in j.namelist():
                    if not n.endswith('/') and not re.match(r'META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$', n):
                        j.extract(n, classes)
            os.remove(tmp)
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
        res = None
        if any(n.startswith('res/') and not n.endswith('/') for n in names):
            res = os.path.join(res_root, name, 'res')
            for n in names:
                if n.startswith('res/') and not n.endswith('/'):
                    z.extract(n, os.path.join(res_root, name))
            filter_res(res)
    return package, rtxt, res


def filter_res(res):
    """Keeps a library's res linkable by aapt 1 against the API 29 framework."""
    for d in os.listdir(res):
        if NEWER_API.search(d):
            shutil.rmtree(os.path.join(res, d))
    files = glob.glob(os.path.join(res, '*', '*.xml'))
    macros = {}
    fractions = set()
    for f in files:
        s = open(f, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', s, re.S):
            macros[m.group(1)] = m.group(2).strip()
        fractions.update(re.findall(r'<dimen name="([^"]+)">[^<]*%</dimen>', s))
    for f in files:
        s = open(f, encoding='utf-8').read()
        t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', s, flags=re.S)
        for _ in range(3):
            t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        # aapt 1 takes no fraction dimens: they become fraction resources.
        t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="fraction" name="\1">\2</item>', t)
        t = re.sub(r'@dimen/([\w.]+)', lambda m: ('@fraction/' if m.group(1) in fractions else '@dimen/') + m.group(1), t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', t)
        t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', t)
        t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
        t = dedupe_styleable_attrs(t)
        if not os.path.basename(os.path.dirname(f)).startswith('values'):
            # aapt 1 wants an id declared before a layout refers to it.
            t = t.replace('"@id/', '"@+id/')
        if t != s:
            open(f, 'w', encoding='utf-8').write(t)


def dedupe_styleable_attrs(s):
    def one(m):
        seen = set()
        out = []
        for line in m.group(0).split('\n'):
            a = re.match(r'\s*<attr name="([^"]+)"\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', one, s, flags=re.S)


def parse_r(java):
    """Nested class name -> set of field names of the app's R.java."""
    classes = {}
    for m in re.finditer(r'public static (?:final )?class (\w+) \{(.*?)\n    \}', java, re.S):
        classes[m.group(1)] = set(re.findall(r'public static final int(?:\[\])? (\w+)', m.group(2)))
    return classes


def write_library_r(gen, package, rtxt, app_r):
    symbols = {}
    for line in rtxt.splitlines():
        p = line.split(' ', 3)
        if len(p) >= 3:
            symbols.setdefault(p[1], []).append((p[0], p[2]))
    out = ['package %s;' % package, '', 'public final class R {']
    for cls in sorted(set(symbols) | set(app_r)):
        base = (' extends %s.R.%s' % (APP_PACKAGE, cls)) if cls in app_r else ''
        out.append('  public static final class %s%s {' % (cls, base))
        for kind, name in symbols.get(cls, []):
            if name not in app_r.get(cls, ()):
                out.append('    public static %s %s = %s;' % (
                    'int[]' if kind == 'int[]' else 'int', name, 'new int[0]' if kind == 'int[]' else '0'))
        out.append('  }')
    out.append('}')
    d = os.path.join(gen, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(out) + '\n')


def main(base):
    target = os.path.join(base, 'target')
    classes = os.path.join(target, 'classes')
    res_root = os.path.join(target, 'aar-res')
    gen = os.path.join(target, 'generated-sources', 'r')
    for d in (res_root, gen):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    os.makedirs(classes, exist_ok=True)

    libraries = []
    for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
        libraries.append(unpack_aar(aar, classes, res_root))

    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'app.apk'),
           '-S', os.path.join(base, 'src', 'main', 'res')]
    for _, _, res in libraries:
        if res:
            cmd += ['-S', res]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    if subprocess.run(cmd).returncode:
        sys.exit('aapt failed')

    r_file = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    java = open(r_file).read().replace('public static final class', 'public static class')
    open(r_file, 'w').write(java)
    app_r = parse_r(java)
    rtxts = {}
    for package, rtxt, _ in libraries:
        if package != APP_PACKAGE:
            rtxts[package] = rtxts.get(package, '') + rtxt + '\n'
    for package, rtxt in rtxts.items():
        write_library_r(gen, package, rtxt, app_r)

    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(target, 'app.apk'))


if __name__ == '__main__':
    main(os.path.abspath(sys.argv[1]))
