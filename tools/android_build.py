#!/usr/bin/env python3
"""Android build step of the Maven build (generate-sources).

Usage: android_build.py <basedir> <java.home> <maven local repository>

- links the sources that are not on tools/excluded-sources.txt into target/src (Kotlin and javac compile that tree);
- unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes into target/classes, their res folders
  into copies that Debian's aapt (v1) reads;
- builds a small extra framework package with the SDK 35 public resources that Debian's framework-res.apk (API 29) lacks;
- merges the library manifests into the app's, runs aapt, writes R classes for the app and each library package and the
  test_config.properties that Robolectric reads;
- builds the native library native-lib with gcc into target/native.
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

BASE, JAVA_HOME, M2 = sys.argv[1:4]
T = os.path.join(BASE, 'target')
APP_PACKAGE = 'com.renmera.phoneivr'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_ALL = os.path.join(M2, 'org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')
ANDROID_NS = 'http://schemas.android.com/apk/res/android'


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        raise SystemExit('failed: ' + ' '.join(cmd[:3]))
    return r.stdout


def link_sources():
    src = os.path.join(BASE, 'src/main/java')
    out = os.path.join(T, 'src')
    excluded = set()
    with open(os.path.join(BASE, 'tools/excluded-sources.txt')) as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                excluded.add(line)
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if rel in excluded or not name.endswith(('.java', '.kt')):
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(root, name), dst)


def unpack_aars():
    """Returns [(stem, folder)] of the unpacked AARs."""
    aars = []
    classes = os.path.join(T, 'classes')
    os.makedirs(classes, exist_ok=True)
    for name in sorted(os.listdir(os.path.join(T, 'aars'))):
        if not name.endswith('.aar'):
            continue
        stem = name[:-4]
        folder = os.path.join(T, 'aar', stem)
        stamp = os.path.join(folder, '.done')
        if not os.path.exists(stamp):
            shutil.rmtree(folder, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(T, 'aars', name)) as z:
                z.extractall(folder)
            jars = [os.path.join(folder, 'classes.jar')]
            libs = os.path.join(folder, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith('module-info.class') or entry.endswith('/'):
                                continue
                            z.extract(entry, classes)
            open(stamp, 'w').close()
        aars.append((stem, folder))
    return aars


def strip_comments(text):
    return re.sub(r'<!--.*?-->', '', text, flags=re.S)


def collect_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for d in os.listdir(res):
            if not d.startswith('values'):
                continue
            for f in os.listdir(os.path.join(res, d)):
                text = open(os.path.join(res, d, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', strip_comments(text), flags=re.S):
                    macros[m.group(1)] = m.group(2).strip()
    return macros


def fix_values(text, macros):
    text = strip_comments(text)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(1)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            whole = a.group(0)
            if name.startswith('android:'):
                whole = re.sub(r'\s+format="[^"]*"', '', whole)
            return whole
        return re.sub(r'<attr\b([^>]*?)(?:/>|>.*?</attr>)', attr, m.group(0), flags=re.S)
    text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)
    return expand_macros(text, macros)


def expand_macros(text, macros):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def copy_res(res, out, macros):
    """Copies a res folder for aapt v1, rewriting the aapt2-only syntax."""
    shutil.rmtree(out, ignore_errors=True)
    for d in os.listdir(res):
        src_dir = os.path.join(res, d)
        if not os.path.isdir(src_dir):
            continue
        os.makedirs(os.path.join(out, d), exist_ok=True)
        for f in os.listdir(src_dir):
            src, dst = os.path.join(src_dir, f), os.path.join(out, d, f)
            if not f.endswith('.xml'):
                shutil.copyfile(src, dst)
                continue
            text = open(src, encoding='utf-8').read()
            if d.startswith('values'):
                text = fix_values(text, macros)
            else:
                text = expand_macros(text, macros)
                text = re.sub(r'"@id/', '"@+id/', text)
            open(dst, 'w', encoding='utf-8').write(text)


def framework_ext():
    """Builds an 'android' package holding the SDK 35 public resources that framework-res.apk lacks."""
    out = os.path.join(T, 'framework-ext')
    apk = os.path.join(out, 'framework-ext.apk')
    if os.path.exists(apk):
        return apk
    known, counts = set(), {}
    for line in run(['aapt', 'dump', 'resources', FRAMEWORK]).splitlines():
        m = re.search(r'spec resource 0x01(..)(....) android:([^/]+)/(\S+):', line)
        if m:
            t, e, kind, name = int(m.group(1), 16), int(m.group(2), 16), m.group(3), m.group(4)
            known.add((kind, name.replace('.', '_')))
            counts[kind] = (t, max(counts.get(kind, (t, 0))[1], e + 1))
    values, public = [], []
    defaults = {'attr': '<attr name="%s"/>', 'id': '<item type="id" name="%s"/>', 'style': '<style name="%s"/>',
                'string': '<string name="%s"></string>', 'dimen': '<dimen name="%s">0dp</dimen>',
                'color': '<color name="%s">#ff000000</color>', 'drawable': '<drawable name="%s">#00000000</drawable>',
                'integer': '<integer name="%s">0</integer>', 'bool': '<bool name="%s">false</bool>',
                'array': '<array name="%s"/>', 'fraction': '<item type="fraction" name="%s">0%%</item>'}
    highest = {}
    for kind in defaults:
        javap = subprocess.run(['javap', '-constants', '-cp', ANDROID_ALL, 'android.R$' + kind], capture_output=True, text=True).stdout
        for m in re.finditer(r'public static final int (\w+) = (-?\d+);', javap):
            name, value = m.group(1), int(m.group(2)) & 0xffffffff
            if (kind, name) in known or kind not in counts:
                continue
            values.append(defaults[kind] % name)
            public.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
            highest[kind] = max(highest.get(kind, 0), value & 0xffff)
    # aapt checks ids against each type's entry count: pad each type past framework-res's count.
    for kind, (t, count) in counts.items():
        if kind in defaults and highest.get(kind, -1) < count:
            name = 'zz_padding_' + kind
            values.append(defaults[kind] % name)
            public.append('<public type="%s" name="%s" id="0x01%02x%04x"/>' % (kind, name, t, count))
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, 'res/values'))
    with open(os.path.join(out, 'res/values/values.xml'), 'w') as f:
        f.write('<resources>\n' + '\n'.join(values) + '\n</resources>\n')
    with open(os.path.join(out, 'res/values/public.xml'), 'w') as f:
        f.write('<resources>\n' + '\n'.join(public) + '\n</resources>\n')
    with open(os.path.join(out, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="%s" package="android"/>\n' % ANDROID_NS)
    run(['aapt', 'package', '-f', '-x', '-M', os.path.join(out, 'AndroidManifest.xml'), '-S', os.path.join(out, 'res'), '-F', apk])
    return apk


def merge_manifests(aars):
    ET.register_namespace('android', ANDROID_NS)
    ET.register_namespace('tools', 'http://schemas.android.com/tools')
    name_attr = '{%s}name' % ANDROID_NS
    app = ET.parse(os.path.join(BASE, 'src/main/AndroidManifest.xml')).getroot()
    application = app.find('application')
    permissions = {p.get(name_attr) for p in app.findall('uses-permission')}
    components = {c.get(name_attr) for c in application}
    packages = []
    for stem, folder in aars:
        path = os.path.join(folder, 'AndroidManifest.xml')
        if not os.path.exists(path):
            continue
        text = open(path, encoding='utf-8').read().replace('${applicationId}', APP_PACKAGE)
        lib = ET.fromstring(text)
        package = lib.get('package')
        packages.append((package, folder))
        for p in lib.findall('uses-permission'):
            if p.get(name_attr) not in permissions:
                permissions.add(p.get(name_attr))
                app.insert(0, p)
        lib_app = lib.find('application')
        for c in (lib_app if lib_app is not None else []):
            name = c.get(name_attr) or ''
            if name.startswith('.'):
                c.set(name_attr, package + name)
            if c.get(name_attr) not in components:
                components.add(c.get(name_attr))
                application.append(c)
    for e in app.iter():
        for k in [k for k in e.attrib if k.startswith('{http://schemas.android.com/tools}')]:
            del e.attrib[k]
    merged = os.path.join(T, 'AndroidManifest.xml')
    ET.ElementTree(app).write(merged, encoding='utf-8', xml_declaration=True)
    return merged, packages


def read_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, symbols, keys, out):
    by_type = {}
    for kind, name in keys:
        by_type.setdefault(kind, []).append(name)
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind in sorted(by_type):
        lines.append('  public static final class %s {' % kind)
        for name in sorted(by_type[kind]):
            java_type, value = symbols[(kind, name)]
            lines.append('    public static final %s %s = %s;' % (java_type, name, value))
        lines.append('  }')
    lines.append('}')
    folder = os.path.join(out, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def resources(aars):
    lib_res = [(stem, os.path.join(folder, 'res')) for stem, folder in aars
               if os.path.isdir(os.path.join(folder, 'res')) and os.listdir(os.path.join(folder, 'res'))]
    app_res = os.path.join(BASE, 'src/main/res')
    macros = collect_macros([r for _, r in lib_res])
    fixed = []
    copy_res(app_res, os.path.join(T, 'res/app'), macros)
    for stem, res in lib_res:
        out = os.path.join(T, 'res', stem)
        if not os.path.exists(out + '.done'):
            copy_res(res, out, macros)
            open(out + '.done', 'w').close()
        fixed.append(out)
    manifest, packages = merge_manifests(aars)
    ext = framework_ext()
    symbols_dir = os.path.join(T, 'r-txt')
    os.makedirs(symbols_dir, exist_ok=True)
    apk = os.path.join(T, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-I', ext, '-S', os.path.join(T, 'res/app')]
    for out in fixed:
        cmd += ['-S', out]
    assets = os.path.join(T, 'assets')
    shutil.rmtree(assets, ignore_errors=True)
    for src in [os.path.join(BASE, 'src/main/assets')] + [os.path.join(folder, 'assets') for _, folder in aars]:
        if os.path.isdir(src):
            shutil.copytree(src, assets, dirs_exist_ok=True)
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r_dir = os.path.join(T, 'generated-sources/r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd += ['-J', os.path.join(T, 'r-aapt'), '--output-text-symbols', symbols_dir, '-F', apk]
    os.makedirs(os.path.join(T, 'r-aapt'), exist_ok=True)
    run(cmd)
    symbols = read_symbols(os.path.join(symbols_dir, 'R.txt'))
    write_r(APP_PACKAGE, symbols, symbols.keys(), r_dir)
    done = {APP_PACKAGE}
    for package, folder in packages:
        r_txt = os.path.join(folder, 'R.txt')
        if package in done or not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        done.add(package)
        keys = [k for k in read_symbols(r_txt) if k in symbols]
        write_r(package, symbols, keys, r_dir)
    config = os.path.join(T, 'classes/com/android/tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (manifest, apk, APP_PACKAGE))


def native():
    out = os.path.join(T, 'native')
    os.makedirs(out, exist_ok=True)
    inc = os.path.join(JAVA_HOME, 'include')
    run(['gcc', '-shared', '-fPIC', '-O2', '-I', inc, '-I', os.path.join(inc, 'linux'),
         os.path.join(BASE, 'src/main/cpp/native-lib.c'), '-o', os.path.join(out, 'libnative-lib.so')])


link_sources()
resources(unpack_aars())
native()
