/*
 * JAXB binding for the bounds element: each of the eight attributes maps onto its own BigDecimal
 * field, and each getter and setter returns or stores that field with no check or conversion.
 * Nothing here links the two forms, so setting x leaves left as it was. A bounds can hold both
 * forms at once, or neither.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound to the "bounds" element. Layout files write it either as x, y, width and height or as
 * left, top, right and bottom, so all eight are optional and stay null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "bounds")
public class Bounds {

    @XmlAttribute
    protected BigDecimal x;
    @XmlAttribute
    protected BigDecimal y;
    @XmlAttribute
    protected BigDecimal width;
    @XmlAttribute
    protected BigDecimal height;
    @XmlAttribute
    protected BigDecimal left;
    @XmlAttribute
    protected BigDecimal top;
    @XmlAttribute
    protected BigDecimal right;
    @XmlAttribute
    protected BigDecimal bottom;

    public BigDecimal getX() {
        return x;
    }

    /**
     * Passing null takes the attribute out of the XML that is written, because JAXB leaves out
     * attribute fields that are null.
     */
    public void setX(BigDecimal value) {
        this.x = value;
    }

    public BigDecimal getY() {
        return y;
    }

    public void setY(BigDecimal value) {
        this.y = value;
    }

    public BigDecimal getWidth() {
        return width;
    }

    public void setWidth(BigDecimal value) {
        this.width = value;
    }

    public BigDecimal getHeight() {
        return height;
    }

    public void setHeight(BigDecimal value) {
        this.height = value;
    }

    public BigDecimal getLeft() {
        return left;
    }

    public void setLeft(BigDecimal value) {
        this.left = value;
    }

    public BigDecimal getTop() {
        return top;
    }

    public void setTop(BigDecimal value) {
        this.top = value;
    }

    public BigDecimal getRight() {
        return right;
    }

    public void setRight(BigDecimal value) {
        this.right = value;
    }

    public BigDecimal getBottom() {
        return bottom;
    }

    public void setBottom(BigDecimal value) {
        this.bottom = value;
    }

}
