package core;

/** Only its reset is used. */
public class Matrix34
{
    public static void globalStaticReset()
    {
    }
}
