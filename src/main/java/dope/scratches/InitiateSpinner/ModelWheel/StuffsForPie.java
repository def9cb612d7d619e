/*
 * Plain data holder with two public int fields and a points string, no behavior.
 */
package dope.scratches.InitiateSpinner.ModelWheel;

public class StuffsForPie {
    public int img;
    public int color;
    public String points;
}
