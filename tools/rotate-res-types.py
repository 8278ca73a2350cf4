#!/usr/bin/env python3
# Renumbers resource types of package 0x7f in aapt's output, run by link-resources.sh right after aapt.
# Why: the first commit's lib/utils/R.java and androidx/recyclerview/R.java hold aapt2's ids (anim 0x01, animator 0x02,
# attr 0x04, ...), but Debian's aapt (v1) aborts with "First type is not attr!" unless attr is type 0x01. So public.xml
# pins attr at 0x01, anim at 0x02, animator at 0x03 (and array at 0x04 if pinned; else 0x04 is aapt's choice), and
# this tool moves the types 0x01->0x04, 0x02->0x01, 0x03->0x02, 0x04->0x03 everywhere: in resources.arsc (type string
# pool, typeSpec/type chunks, references in values and bags), in every binary XML of the apk (resource map, attribute
# values) and in the R.java files. Usage: rotate-res-types.py APK R_JAVA_DIR
import os
import re
import struct
import sys
import zipfile

ROT = {0x01: 0x04, 0x02: 0x01, 0x03: 0x02, 0x04: 0x03}
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE


def rot(ident):
    """The rotated id of a resource id of package 0x7f, other ids as they are."""
    t = (ident >> 16) & 0xff
    if ident >> 24 == 0x7f and t in ROT:
        return (ident & 0xff00ffff) | ROT[t] << 16
    return ident


def rot_u32(buf, off):
    buf[off:off + 4] = struct.pack('<I', rot(struct.unpack_from('<I', buf, off)[0]))


def rot_value(buf, off):
    """Res_value at off: uint16 size, uint8 res0, uint8 dataType, uint32 data."""
    if buf[off + 3] in REF_TYPES:
        rot_u32(buf, off + 4)


def chunks(buf, start, end):
    """(offset, type, headerSize, size) of the chunks between start and end."""
    while start < end:
        typ, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield start, typ, hsize, size
        start += size


def rotate_type_chunk(buf, c, hsize):
    """ResTable_type: uint8 id, flags, uint16 reserved, uint32 entryCount, entriesStart, config; then uint32 offsets."""
    buf[c + 8] = ROT.get(buf[c + 8], buf[c + 8])
    count, entries = struct.unpack_from('<II', buf, c + 12)
    for i in range(count):
        off = struct.unpack_from('<I', buf, c + hsize + 4 * i)[0]
        if off == 0xffffffff:
            continue
        e = c + entries + off
        esize, flags = struct.unpack_from('<HH', buf, e)
        if flags & 0x0001:  # FLAG_COMPLEX: ResTable_map_entry (parent, count), then ResTable_map (name, Res_value)
            rot_u32(buf, e + 8)
            for m in range(struct.unpack_from('<I', buf, e + 12)[0]):
                rot_u32(buf, e + esize + 12 * m)
                rot_value(buf, e + esize + 12 * m + 4)
        else:
            rot_value(buf, e + esize)


def rotate_package(buf, p, psize):
    """ResTable_package: header, uint32 id, char16 name[128], typeStrings, lastPublicType, keyStrings, ..."""
    if struct.unpack_from('<I', buf, p + 8)[0] != 0x7f:
        return buf[p:p + psize]
    hsize = struct.unpack_from('<H', buf, p + 2)[0]
    type_strings = struct.unpack_from('<I', buf, p + 268)[0]
    # Type string pool: type id = index + 1, so permute its offset array (the strings and so all sizes stay)
    s = p + type_strings
    shsize, _, count, styles, flags = struct.unpack_from('<HIIII', buf, s + 2)
    assert styles == 0
    offs = list(struct.unpack_from('<%dI' % count, buf, s + shsize))
    new = list(offs)
    for old, nid in ROT.items():
        if old <= count and nid <= count:
            new[nid - 1] = offs[old - 1]
    struct.pack_into('<%dI' % count, buf, s + shsize, *new)
    struct.pack_into('<I', buf, s + 16, flags & ~0x1)  # no longer SORTED (aapt does not set it for types anyway)
    # The chunks after the two pools: rotate the ids, then group them by type in ascending id, typeSpec first
    head, groups, rest = [], {}, []
    body = p + hsize
    for c, typ, chs, size in chunks(buf, body, p + psize):
        if typ == 0x0001:  # the type and key string pools
            head.append(buf[c:c + size])
        elif typ == 0x0202:  # ResTable_typeSpec: uint8 id, ...
            buf[c + 8] = ROT.get(buf[c + 8], buf[c + 8])
            groups.setdefault(buf[c + 8], []).append(buf[c:c + size])
        elif typ == 0x0201:
            rotate_type_chunk(buf, c, chs)
            groups.setdefault(buf[c + 8], []).append(buf[c:c + size])
        else:
            rest.append(buf[c:c + size])
    out = buf[p:body] + b''.join(head)
    for t in sorted(groups):
        out += b''.join(groups[t])
    return out + b''.join(rest)


def rotate_arsc(data):
    buf = bytearray(data)
    hsize = struct.unpack_from('<H', buf, 2)[0]
    out = bytearray(buf[:hsize])
    for c, typ, _, size in chunks(buf, hsize, len(buf)):
        out += rotate_package(buf, c, size) if typ == 0x0200 else buf[c:c + size]
    assert len(out) == len(buf)
    return bytes(out)


def rotate_xml(data):
    """Binary XML: the resource map (uint32 attr ids) and the typed values of attributes and CDATA."""
    buf = bytearray(data)
    for c, typ, hsize, size in chunks(buf, 8, len(buf)):
        if typ == 0x0180:  # RES_XML_RESOURCE_MAP_TYPE
            for o in range(c + hsize, c + size, 4):
                rot_u32(buf, o)
        elif typ == 0x0102:  # start element: ResXMLTree_attrExt (ns, name, attributeStart, attributeSize, count, ...)
            ext = c + hsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for a in range(acount):
                rot_value(buf, ext + astart + asize * a + 12)  # after ns, name, rawValue
        elif typ == 0x0104:  # CDATA: data, typedData
            rot_value(buf, c + hsize + 4)
    return bytes(buf)


def rotate_apk(apk):
    with zipfile.ZipFile(apk) as zin:
        items = [(info, zin.read(info)) for info in zin.infolist()]
    tmp = apk + '.tmp'
    with zipfile.ZipFile(tmp, 'w') as zout:
        for info, data in items:
            if info.filename == 'resources.arsc':
                data = rotate_arsc(data)
            elif (info.filename == 'AndroidManifest.xml' or info.filename.startswith('res/')) \
                    and data[:4] == b'\x03\x00\x08\x00':
                data = rotate_xml(data)
            zout.writestr(info, data, compress_type=info.compress_type, compresslevel=9)
    os.replace(tmp, apk)


def rotate_r_java(src):
    """R.java of the app and of every extra package: every literal id of types 0x01..0x04 of package 0x7f."""
    for top, _, files in os.walk(src):
        if 'R.java' in files:
            path = os.path.join(top, 'R.java')
            with open(path) as f:
                text = f.read()
            text = re.sub(r'0x7f0[1-4][0-9a-f]{4}', lambda m: '0x%08x' % rot(int(m.group(0), 16)), text)
            with open(path, 'w') as f:
                f.write(text)


if __name__ == '__main__':
    rotate_apk(sys.argv[1])
    rotate_r_java(sys.argv[2])
