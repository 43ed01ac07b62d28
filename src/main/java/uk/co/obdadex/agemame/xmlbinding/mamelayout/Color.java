/*
 * Carries the three colour channel values of a layout colour as XML attributes, each kept as a
 * BigDecimal so the decimal text round-trips without binary floating-point rounding.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "color")
public class Color {

    /**
     * All three channels are marked required, yet the setters accept null and nothing here checks
     * the range of a value.
     */
    @XmlAttribute(required = true)
    protected BigDecimal red;
    @XmlAttribute(required = true)
    protected BigDecimal green;
    @XmlAttribute(required = true)
    protected BigDecimal blue;

    public BigDecimal getRed() {
        return red;
    }

    public void setRed(BigDecimal value) {
        this.red = value;
    }

    public BigDecimal getGreen() {
        return green;
    }

    public void setGreen(BigDecimal value) {
        this.green = value;
    }

    public BigDecimal getBlue() {
        return blue;
    }

    public void setBlue(BigDecimal value) {
        this.blue = value;
    }

}
