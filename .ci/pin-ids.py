#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that src/main/res defines and an
R piece of the tree (R$id.java, R$drawable.java, nextbike2/R.java, ...) names, to the value that
the piece gives, so that aapt's R keeps those numbers. Pinned ids are also declared in
values/ids.xml. Run from the project's root after resources change."""
import glob, os, re

JAVA, RES = 'src/main/java', 'src/main/res'
pieces = {}
for f in glob.glob(JAVA + '/**/R$*.java', recursive=True):
    t = re.search(r'R\$(\w+)\.java$', f).group(1)
    for m in re.finditer(r'int (\w+) = (0x[0-9A-Fa-f]+|\d+);', open(f).read()):
        pieces[(t, m.group(1))] = int(m.group(2), 0)
for f in glob.glob(JAVA + '/**/R.java', recursive=True):
    for c in re.finditer(r'static final class (\w+) \{(.*?)\n    \}', open(f).read(), re.S):
        for m in re.finditer(r'int (\w+) = (0x[0-9A-Fa-f]+|\d+);', c.group(2)):
            pieces[(c.group(1), m.group(1))] = int(m.group(2), 0)

defined = set()
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'integer': 'integer',
               'bool': 'bool', 'style': 'style', 'attr': 'attr', 'string-array': 'array',
               'integer-array': 'array', 'array': 'array', 'plurals': 'plurals', 'fraction': 'fraction'}
for f in glob.glob(RES + '/*/*.xml'):
    kind = os.path.basename(os.path.dirname(f)).split('-')[0]
    text = open(f, encoding='utf-8').read()
    if kind == 'values':
        if f.endswith('/public.xml'):
            continue
        for m in re.finditer(r'<([\w-]+)\s+(?:[^>]*?\s)?name="([\w.]+)"', text):
            tag, name = m.group(1), m.group(2)
            if tag == 'item':
                t = re.search(r'type="(\w+)"', m.group(0)[:200] + text[m.end():m.end() + 100])
                if t:
                    defined.add((t.group(1), name))
            elif tag in VALUE_TYPES:
                defined.add((VALUE_TYPES[tag], name.replace('.', '_')))
    else:
        defined.add((kind, os.path.splitext(os.path.basename(f))[0]))
    for m in re.finditer(r'@\+id/(\w+)', text):
        defined.add(('id', m.group(1)))
for f in glob.glob(RES + '/*/*.png') + glob.glob(RES + '/*/*.jpg') + glob.glob(RES + '/*/*.ttf') + glob.glob(RES + '/*/*.otf'):
    kind = os.path.basename(os.path.dirname(f)).split('-')[0]
    defined.add((kind, os.path.basename(f).split('.')[0]))

pinned = sorted((k, v) for k, v in pieces.items() if k in defined)
with open(RES + '/values/public.xml', 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/pin-ids.py: the values that the tree\'s R pieces give. -->\n<resources>\n')
    for (t, n), v in pinned:
        out.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, v))
    out.write('</resources>\n')
declared = set()
ID_ITEM = r'<item\s+(?=[^>]*type="id")[^>]*name="(\w+)"'
for f in glob.glob(RES + '/values*/*.xml'):
    if not f.endswith(('/ids.xml', '/public.xml')):
        declared |= set(re.findall(ID_ITEM, open(f, encoding='utf-8').read()))
ids = sorted(n for (t, n), v in pinned if t == 'id' and n not in declared)
with open(RES + '/values/ids.xml', 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/pin-ids.py: the ids that public.xml pins. -->\n<resources>\n')
    for n in ids:
        out.write('    <item type="id" name="%s" />\n' % n)
    out.write('</resources>\n')
print('pinned', len(pinned))
