package xenon.humanoid;

/**
 * Class which provides version information for the application.
 * <p>
 * Please not that you should obtain the helper string by
 * calling getVersionString().
 *
 */

public class ApplicationVersion
{
    private static final int    version       = 0;
    private static final int    revision      = 3;
    private static final int    tinyNumber    = 5;
    private static final int    editNumber    = 44;
    private static final String versionString =
        version + "." + revision + "." + tinyNumber + "." + editNumber;

    public static int getVersion()
    {
        return version;
    }

    public static int getRevision()
    {
        return revision;
    }

    public static int getTinyNumber()
    {
        return tinyNumber;
    }

    public static int getEditNumber()
    {
        return editNumber;
    }

    public static String getVersionString()
    {
        return versionString;
    }
};
