/*
 * Binds the led16segsc element, holding one required color child; it has the same shape as
 * led16seg but is its own class, so each tag maps to a separate field.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "color"
})
@XmlRootElement(name = "led16segsc")
public class Led16Segsc {

    @XmlElement(required = true)
    protected Color color;

    public Color getColor() {
        return color;
    }

    public void setColor(Color value) {
        this.color = value;
    }

}
