#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that the committed R classes of
com.weltavex.login and com.weltavex.printer name, and that src/main/res defines, keeps the number
those files give it. Run after adding resources: python3 tools/public_xml.py"""
import glob, os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
JAVA = os.path.join(ROOT, 'src/main/java/com/weltavex')

pinned = {}
for r in ('login/R.java', 'printer/R.java'):
    kind = None
    for line in open(os.path.join(JAVA, r), encoding='utf-8'):
        m = re.search(r'class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m:
            number = int(m.group(2), 0)
            old = pinned.setdefault((kind, m.group(1)), number)
            assert old == number, (kind, m.group(1))

defined = set()
for path in glob.glob(os.path.join(RES, '*', '*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    name = os.path.basename(path).split('.')[0]
    if folder == 'values':
        if name == 'public':
            continue
        text = open(path, encoding='utf-8').read()
        for tag, attrs in re.findall(r'<(\w[\w-]*)\s([^>]*?name="[^"]+"[^>]*)>', text):
            n = re.search(r'name="([^"]+)"', attrs).group(1)
            t = re.search(r'type="([^"]+)"', attrs)
            kind = t.group(1) if tag == 'item' and t else {'string-array': 'array', 'integer-array': 'array',
                                                          'declare-styleable': 'styleable'}.get(tag, tag)
            defined.add((kind, n.replace('.', '_')))
    else:
        defined.add((folder, name))
        if path.endswith('.xml'):
            for n in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
                defined.add(('id', n))

styles = {}
for path in glob.glob(os.path.join(RES, 'values*', '*.xml')):
    for n in re.findall(r'<style\s+name="([^"]+)"', open(path, encoding='utf-8').read()):
        styles[n.replace('.', '_')] = n

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for (kind, name), number in sorted(pinned.items(), key=lambda i: i[1]):
    if (kind, name) in defined:
        shown = styles.get(name, name) if kind == 'style' else name
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, shown, number))
lines.append('</resources>')
open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
print(len(lines) - 3, 'names pinned')
