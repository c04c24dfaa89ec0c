package debug;

/** Only its reset is used. */
public class Debug
{
    public static void globalStaticReset()
    {
    }
}
