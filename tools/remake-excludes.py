#!/usr/bin/env python3
"""Remakes the exclusion list in pom.xml: compiles every file of src/main/java (kotlinc, then javac
with kotlinc's classes), drops the files with errors, and repeats until nothing fails; then writes
the dropped files into the <excludes> of copy-main-sources (a folder whose files all fail is one
folder/** line). The `.2.java` files (another class under the same name) stay out.
Run from the project's root after `mvn -q generate-sources` (the R classes and AAR classes):
  mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt && python3 tools/remake-excludes.py
"""
import glob, os, re, subprocess, sys

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
SRC = ROOT + '/src/main/java'
M2 = os.path.expanduser('~/.m2/repository')
WORK = ROOT + '/target/remake-excludes'


def kotlin_compiler_classpath():
    jars = []
    for pattern in ('org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.21/*.jar',
                    'org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar',
                    'org/jetbrains/kotlin/kotlin-script-runtime/2.2.21/*.jar',
                    'org/jetbrains/kotlin/kotlin-daemon-embeddable/2.2.21/*.jar',
                    'org/jetbrains/kotlin/kotlin-reflect/*/*.jar',
                    'org/jetbrains/intellij/deps/trove4j/*/*.jar',
                    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar',
                    'org/jetbrains/annotations/23.0.0/*.jar'):
        jars += sorted(glob.glob(os.path.join(M2, pattern)))[-1:]
    return ':'.join(jars)


def errors(out):
    found = set()
    for m in re.finditer(r'^(?:e: (?:file://)?)?(\S+?\.(?:java|kt)):\d+(?::\d+)?:? ', out, re.M):
        path = os.path.abspath(m.group(1))
        if path.startswith(SRC):
            found.add(os.path.relpath(path, SRC))
    return found


def fixpoint(cp):
    kcp = kotlin_compiler_classpath()
    allf = [os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs
            if f.endswith(('.java', '.kt'))]
    excl = {f for f in allf if re.search(r'\.2\.(java|kt)$', f)}
    extra = [os.path.join(d, f) for g in (ROOT + '/target/generated-sources/r', ROOT + '/stubs')
             for d, _, fs in os.walk(g) for f in fs if f.endswith('.java')]
    kout = WORK + '/kotlin'
    while True:
        inc = [f for f in allf if f not in excl]
        ks = [SRC + '/' + f for f in inc if f.endswith('.kt')]
        js = [SRC + '/' + f for f in inc if f.endswith('.java')]
        subprocess.run(['rm', '-rf', kout])
        r = subprocess.run(['java', '-Xmx6g', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                            '-no-stdlib', '-no-reflect', '-cp', cp, '-d', kout, '-jvm-target', '17',
                            '-language-version', '2.0', '-api-version', '2.0', '-nowarn'] + ks + js + extra,
                           capture_output=True, text=True)
        failed = {f for f in errors(r.stdout + r.stderr) if f.endswith('.kt')}
        if r.returncode != 0 and not failed:
            sys.exit('kotlinc failed outside src/main/java:\n' + (r.stdout + r.stderr)[-3000:])
        if failed:
            print('kotlinc: -%d' % len(failed), flush=True)
            excl |= failed
            continue
        with open(WORK + '/javac-files', 'w') as f:
            f.write('\n'.join(js + extra))
        r = subprocess.run(['javac', '-J-Xmx6g', '-proc:none', '-nowarn', '-Xmaxerrs', '100000',
                            '-encoding', 'UTF-8', '--release', '17', '-cp', cp + ':' + kout,
                            '-d', WORK + '/javac', '@' + WORK + '/javac-files'], capture_output=True, text=True)
        failed = errors(r.stdout + r.stderr)
        if r.returncode != 0 and not failed:
            sys.exit('javac failed outside src/main/java:\n' + (r.stdout + r.stderr)[-3000:])
        print('javac: -%d' % len(failed), flush=True)
        if not failed:
            return allf, excl
        excl |= failed


def write_excludes(allf, excl):
    dirs = sorted({os.path.dirname(f) for f in allf})
    whole = set()
    for d in dirs:
        parts = d.split('/')
        for i in range(1, len(parts) + 1):
            p = '/'.join(parts[:i])
            under = [f for f in allf if f.startswith(p + '/')]
            if under and all(f in excl for f in under):
                whole.add(p)
    top = sorted(p for p in whole if not any(p.startswith(q + '/') for q in whole))
    lines = ['<exclude>%s/**</exclude>' % p for p in top]
    lines += ['<exclude>%s</exclude>' % f.replace('$$', '*')
              for f in sorted(excl) if not any(f.startswith(p + '/') for p in top)]
    pom = open(ROOT + '/pom.xml').read()
    body = '\n'.join('                ' + l for l in lines)
    pom = re.sub(r'(<excludes>\n).*?(\n\s*</excludes>)', lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
    open(ROOT + '/pom.xml', 'w').write(pom)
    print('%d of %d files built; %d exclude lines' % (len(allf) - len(excl), len(allf), len(lines)))


if __name__ == '__main__':
    os.makedirs(WORK, exist_ok=True)
    cp = open(ROOT + '/target/cp.txt').read().strip() + ':' + ROOT + '/target/classes'
    write_excludes(*fixpoint(cp))
