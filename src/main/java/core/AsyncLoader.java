package core;

/** Only its reset is used. */
public class AsyncLoader
{
    public static void globalStaticReset()
    {
    }
}
