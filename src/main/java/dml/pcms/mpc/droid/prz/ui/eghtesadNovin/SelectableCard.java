package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

/**
 * Holds one card's number, type and selected flag. The check-box listener sets the flag, and the
 * submit listener reads the number.
 */
class SelectableCard
{
    String cardNumber;
    int cardType;
    boolean selected;

    public void setSelected(boolean isSelected)
    {
        this.selected = isSelected;
    }

    public boolean getSelected()
    {
        return this.selected;
    }

    public String getCardNumber()
    {
        return this.cardNumber;
    }

    public int getCardType()
    {
        return this.cardType;
    }
}
