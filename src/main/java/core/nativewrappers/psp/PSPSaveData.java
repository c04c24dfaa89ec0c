package core.nativewrappers.psp;

/** Only its reset is used. */
public class PSPSaveData
{
    public static void globalStaticReset()
    {
    }
}
