// Runs in Maven's initialize phase (gmavenplus-plugin), after Maven has resolved the dependencies.
// For every dependency of type aar (any scope):
//   1. unzip it to target/aars/<groupId>_<artifactId>/
//   2. put its classes.jar on the class path in place of the .aar (the artifact keeps its scope)
//   3. rewrite its res/ so that Debian's aapt (v1, API 29 framework-res) accepts it
// Then it sets the project properties aapt.libArgs (-S dir per AAR with res/) and aapt.extraPackages
// (the package of each such AAR, so aapt writes an R class for each), used by the aapt execution.
import java.nio.file.*
import java.util.regex.*
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def prop = { String k, String d -> session.userProperties[k] ?: project.properties[k] ?: d }
if (!new File(prop('aapt.framework', '')).isFile())
    throw new IllegalStateException("${prop('aapt.framework', '')} missing: apt-get install aapt android-framework-res")
File aarsDir = new File(project.build.directory, 'aars')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
jarHandler.extension = 'jar'

def libArgs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.groupId + ':' + it.artifactId }.each { a ->
    File dir = new File(aarsDir, "${a.groupId}_${a.artifactId}")
    File stamp = new File(dir, '.unpacked-' + a.version)
    if (!stamp.exists()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                File out = new File(dir, e.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
                if (e.directory) { out.mkdirs() } else { out.parentFile.mkdirs(); out.withOutputStream { o -> o << zip.getInputStream(e) } }
            }
        }
        File res = new File(dir, 'res')
        if (res.isDirectory()) fixRes(res.toPath())
        stamp.text = a.toString()
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) throw new IllegalStateException("${a}: no classes.jar")
    // an AAR with libs/*.jar: one jar with classes.jar and those jars merged
    File libs = new File(dir, 'libs')
    def libJars = libs.isDirectory() ? libs.listFiles().findAll { it.name.endsWith('.jar') } : []
    if (libJars) {
        File merged = new File(dir, 'merged-classes.jar')
        if (!merged.exists()) {
            def seen = new HashSet<String>()
            new java.util.zip.ZipOutputStream(new FileOutputStream(merged)).withCloseable { out ->
                ([classes] + libJars).each { j ->
                    new ZipFile(j).withCloseable { zip ->
                        zip.entries().each { e ->
                            if (e.directory || !seen.add(e.name)) return
                            out.putNextEntry(new java.util.zip.ZipEntry(e.name))
                            out << zip.getInputStream(e)
                            out.closeEntry()
                        }
                    }
                }
            }
        }
        classes = merged
    }
    a.file = classes
    a.artifactHandler = jarHandler
    if (new File(dir, 'res').isDirectory()) {
        libArgs << '-S' << new File(dir, 'res').path
        def m = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)
        packages << m[0][1]
    }
}
// apklibs (sources + res, e.g. PullToRefresh): unzip to target/apklibs/<artifactId>, compile src/ with the app
// and merge res/ (its manifest's package gets the one R as well)
project.artifacts.findAll { it.type == 'apklib' }.each { a ->
    File dir = new File(project.build.directory, "apklibs/${a.artifactId}")
    File stamp = new File(dir, '.unpacked-' + a.version)
    if (!stamp.exists()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                File out = new File(dir, e.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
                if (e.directory) { out.mkdirs() } else { out.parentFile.mkdirs(); out.withOutputStream { o -> o << zip.getInputStream(e) } }
            }
        }
        stamp.text = a.toString()
    }
    project.addCompileSourceRoot(new File(dir, 'src').path)
    libArgs << '-S' << new File(dir, 'res').path
    def m = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)
    packages << m[0][1]
}
// libraries compiled from their served sources with a small addition (their AAR keeps only its res on the way):
// StickyListHeadersListView gets the load-more listener the code calls (OnLoadingMoreLinstener.OnLoadingMore(),
// fired when a scroll comes to rest on the last row)
def noClasspath = new DefaultArtifactHandler('jar')
noClasspath.addedToClasspath = false
project.artifacts.findAll { it.classifier == 'sources' && it.artifactId == 'stickylistheaders' }.each { a ->
    File dir = new File(project.build.directory, "patched/${a.artifactId}")
    File stamp = new File(dir, '.unpacked-' + a.version)
    if (!stamp.exists()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.directory || !e.name.endsWith('.java')) return
                File out = new File(dir, e.name)
                out.parentFile.mkdirs(); out.withOutputStream { o -> o << zip.getInputStream(e) }
            }
        }
        File f = new File(dir, 'se/emilsjolander/stickylistheaders/StickyListHeadersListView.java')
        String t = f.getText('UTF-8')
        def patch = { String anchor, String add ->
            if (!t.contains(anchor)) throw new IllegalStateException("StickyListHeadersListView: '${anchor}' not found")
            t = t.replace(anchor, anchor + add)
        }
        patch('    private OnScrollListener mOnScrollListenerDelegate;\n', '''
    public interface OnLoadingMoreLinstener {
        void OnLoadingMore();
    }

    private OnLoadingMoreLinstener mOnLoadingMoreLinstener;

    public void setLoadMoreListener(OnLoadingMoreLinstener listener) {
        mOnLoadingMoreLinstener = listener;
    }
''')
        patch('        public void onScrollStateChanged(AbsListView view, int scrollState) {\n', '''            if (mOnLoadingMoreLinstener != null && scrollState == SCROLL_STATE_IDLE
                    && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                mOnLoadingMoreLinstener.OnLoadingMore();
            }
''')
        f.setText(t, 'UTF-8')
        stamp.text = a.toString()
    }
    project.artifacts.findAll { it.artifactId == a.artifactId && it.groupId == a.groupId }.each { it.artifactHandler = noClasspath }
    project.addCompileSourceRoot(dir.path)
}
// stand-ins for libraries no registry serves (stubs/) compile with the app
project.addCompileSourceRoot(new File(project.basedir, 'stubs/java').path)
// the backend stand-in and its data serve the tests and the start (README)
project.addTestCompileSourceRoot(new File(project.basedir, 'stubs/backend').path)
project.properties['aapt.libArgs'] = libArgs.join(' ')
// more R packages of the app's own (its code may import several R classes), e.g. -Dandroid.extraRPackages=a.b:c.d
String own = prop('android.extraRPackages', '')
own.split(':').findAll { it.trim() }.each { packages << it.trim() }
project.properties['aapt.extraPackages'] = packages.join(':')
log.info("AARs: ${project.artifacts.count { it.type == 'aar' }} on the class path as classes.jar; ${libArgs.size().intdiv(2)} with res/; R packages: ${packages.join(':')}")

// Robolectric's build-system API: tell it where the manifest and the aapt-built resources APK are.
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = new File(project.basedir, 'src/main/AndroidManifest.xml').path
props['android_resource_apk'] = new File(project.build.directory, 'resources.ap_').path
props['android_custom_package'] = prop('android.package', '')
cfg.withWriter { props.store(it, 'written by build/aars.groovy') }
File rDir = new File(project.build.directory, 'generated-sources/r')
rDir.mkdirs() // aapt -J wants it to exist
project.addCompileSourceRoot(rDir.path)

// greenDAO: DaoMaster, DaoSession and PhoneCallRecorderEntityDao for the hand-written entity.PhoneCallRecorderEntity
File daoDir = new File(project.build.directory, 'generated-sources/greendao')
if (!new File(daoDir, 'com/quanodex/platform/work/greendao/DaoMaster.java').exists()) {
    daoDir.mkdirs()
    def schema = new org.greenrobot.greendao.generator.Schema(1, 'com.quanodex.platform.work.greendao')
    def e = schema.addEntity('PhoneCallRecorderEntity')
    e.javaPackage = 'com.quanodex.platform.work.entity'
    e.javaPackageDao = 'com.quanodex.platform.work.greendao'
    e.skipGeneration = true
    e.addIdProperty()
    ['recordId', 'tempRecordId', 'num', 'time', 'duration', 'phoneCallType', 'acceptorId', 'acceptorType', 'path', 'url', 'acceptType'].each { e.addStringProperty(it) }
    new org.greenrobot.greendao.generator.DaoGenerator().generateAll(schema, daoDir.path)
}
project.addCompileSourceRoot(daoDir.path)

// aapt (v1) is stricter than aapt2, for which the AARs' res/ were written.
// (res dirs for APIs above framework-res's 29, e.g. values-v31, are skipped by aapt --max-res-version)
static void fixRes(Path res) {
    def plusIds = new TreeSet<String>(), declared = new HashSet<String>()
    res.toFile().eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        String t = f.getText('UTF-8'), o = t
        if (f.parentFile.name.startsWith('values')) {
            // <id name="x"/> is aapt2 shorthand
            t = t.replaceAll(/<id\s+name=/, '<item type="id" name=')
            // aapt2 accepts format= on a reference to an android: attr inside <declare-styleable>; aapt says "already defined"
            t = t.replaceAll(/<attr\b[^>]*?name="android:[^"]*"[^>]*?>/) { String m -> m.replaceAll(/\s+format="[^"]*"/, '') }
            // aapt2 allows a fraction in <dimen>; aapt wants an <item> of format fraction
            t = t.replaceAll(/<dimen name="([^"]+)">\s*(-?[0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            (t =~ /<item\b[^>]*type="id"[^>]*>/).each { String m -> def n = (m =~ /name="([^"]+)"/); if (n.find()) declared << n.group(1) }
        }
        (t =~ /@\+id\/([A-Za-z0-9_.]+)/).each { all, id -> plusIds << id }
        if (t != o) f.setText(t, 'UTF-8')
    }
    // aapt resolves @id/x only if x is declared before use; aapt2 also accepts a later @+id/x
    plusIds.removeAll(declared)
    if (plusIds) {
        File ids = res.resolve('values/aapt_ids.xml').toFile()
        ids.parentFile.mkdirs()
        ids.text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
            plusIds.collect { "  <item type=\"id\" name=\"${it}\"/>" }.join('\n') + '\n</resources>\n'
    }
}
