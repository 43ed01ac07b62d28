/*
 * Binds a text entry of a layout element: the displayed string and a state as required attributes,
 * with required colour and bounds children written colour first.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "color",
    "bounds"
})
@XmlRootElement(name = "text")
public class Text {

    @XmlElement(required = true)
    protected Color color;
    @XmlElement(required = true)
    protected Bounds bounds;
    // Because the field is named string, its accessors are getString and setString. JAXB binds by
    // field, so renaming the field changes the attribute name unless an explicit name is added.
    @XmlAttribute(required = true)
    protected String string;
    @XmlAttribute(required = true)
    protected String state;

    public Color getColor() {
        return color;
    }

    public void setColor(Color value) {
        this.color = value;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds value) {
        this.bounds = value;
    }

    public String getString() {
        return string;
    }

    public void setString(String value) {
        this.string = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

}
