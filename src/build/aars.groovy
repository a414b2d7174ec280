// generate-sources: unpacks the aars, hands Maven their classes.jar, runs aapt (R + resources apk) and writes
// Robolectric's test_config.properties
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def build = new File(project.build.directory)
def aarRoot = new File(build, 'aars')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'

def libRes = []
def packages = new TreeSet<String>()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}_${a.version}")
    def done = new File(dir, '.unpacked')
    if (!done.exists()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { z ->
            z.entries().findAll { !it.directory }.each { e ->
                def f = new File(dir, e.name); f.parentFile.mkdirs()
                f.withOutputStream { it << z.getInputStream(e) }
            }
        }
        // aapt (Android 10, v1) predates some aapt2-era library resource syntax: rewrite it
        new File(dir, 'res').with { res ->
            if (res.exists()) res.eachFileRecurse { f ->
                if (!f.name.endsWith('.xml')) return
                def t = f.text, o = t
                t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')   // <id/> shorthand
                t = t.replaceAll(/\s*<attr name="android:lStar"\s*\/>/, '')   // API 31 attr in core's styleable
                if (t != o) f.text = t
            }
        }
        done.text = a.file.path
    }
    packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    if (new File(dir, 'res').exists()) libRes << new File(dir, 'res')
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = jarHandler
}

// aapt (v1) has no 'navigation' resource type: stage the app res with res/navigation* moved to
// res/xml*, '@navigation/' rewritten to '@xml/', and add R.navigation aliases to R.java afterwards
def appRes = new File(build, 'aapt/res'); appRes.deleteDir()
def navNames = []
new File(project.basedir, 'src/main/res').eachFileRecurse { f ->
    if (f.directory) return
    def type = f.parentFile.name
    def outDir = type.startsWith('navigation') ? type.replaceFirst('navigation', 'xml') : type
    if (type.startsWith('navigation')) navNames << f.name.replaceAll(/\.xml$/, '')
    def out = new File(appRes, "${outDir}/${f.name}"); out.parentFile.mkdirs()
    // aapt (v1) also rejects forward references ('@id/x' before '@+id/x'): use '@+id/' in XML files
    if (f.name.endsWith('.xml')) out.text = type.startsWith('values') ? f.text :
            f.text.replace('@navigation/', '@xml/').replaceAll(/"@id\//, '"@+id/')
    else out.bytes = f.bytes
}

def appPackage = project.properties['android.package']
packages.remove(appPackage)
def gen = new File(build, 'generated-sources/aapt'); gen.deleteDir(); gen.mkdirs()
def apk = new File(build, 'aapt/resources.ap_'); apk.parentFile.mkdirs()
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', manifest.path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', gen.path, '-F', apk.path,
           '--extra-packages', packages.join(':'),
           '-S', appRes.path] +
          libRes.collectMany { ['-S', it.path] }
def proc = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) {
    throw new IllegalStateException("aapt failed (${proc.exitValue()}):\n${err}\n${out}")
}
if (navNames) gen.eachFileRecurse { f ->
    if (f.name != 'R.java') return
    def src = f.text
    def xmlClass = (src =~ /(?s)public static final class xml \{(.*?)\n    \}/)[0][1]
    def fields = navNames.unique().collect { n -> (xmlClass =~ /public static final int ${n}=0x[0-9a-f]+;/)[0] }
    f.text = src.replaceFirst(/public static final class xml \{/,
        'public static final class navigation {\n        ' + fields.join('\n        ') + '\n    }\n    public static final class xml {')
}
project.addCompileSourceRoot(gen.path)
// stubs/app: stand-ins compiled with the app; stubs/server: the booking API stand-in, for tests and runs only
project.addCompileSourceRoot(new File(project.basedir, 'stubs/app').path)
project.addTestCompileSourceRoot(new File(project.basedir, 'stubs/server').path)
log.info("aapt: ${libRes.size()} library res dirs, R for ${packages.size() + 1} packages -> ${apk}")

def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.path}
android_merged_assets=${new File(project.basedir, 'src/main/assets').path}
android_resource_apk=${apk.path}
android_custom_package=${appPackage}
"""
