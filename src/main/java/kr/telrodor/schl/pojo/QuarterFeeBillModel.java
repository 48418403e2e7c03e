/*
 * Mutable holder for one fee bill row: a label text, an amount value and a status flag, all
 * strings, which QuarterFeeBillAdapter shows unchanged.
 */
package kr.telrodor.schl.pojo;

public class QuarterFeeBillModel {
    private String Flag;
    private String Text;
    private String Value;

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        this.Flag = flag;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        this.Text = text;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }
}
