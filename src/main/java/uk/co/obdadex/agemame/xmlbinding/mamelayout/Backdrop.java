/*
 * Holds one backdrop entry of a layout view, read from and written to XML by JAXB through its
 * fields: an optional bounds child plus state, name and element attributes.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "bounds"
})
@XmlRootElement(name = "backdrop")
public class Backdrop {

    // Bound as an optional child element named after the field, and null when the XML has none.
    protected Bounds bounds;
    @XmlAttribute
    protected Integer state;
    @XmlAttribute
    protected String name;
    // Marked required in the binding metadata only; no code here checks it, so the field can still
    // be null.
    @XmlAttribute(required = true)
    protected String element;

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds value) {
        this.bounds = value;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer value) {
        this.state = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String value) {
        this.element = value;
    }

}
