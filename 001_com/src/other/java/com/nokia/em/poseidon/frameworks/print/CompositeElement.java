package com.nokia.em.poseidon.frameworks.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeElement
extends PrintElement
{
	// Child elements of this composite
	protected List children = new ArrayList();
	// Parent of the current instance
	private CompositeElement parent;

	// Font to be used by the children
	private Font font;


	CompositeElement()
	{
		setBounds(new Rectangle(0,0));
		setOrigin(0.0,0.0);
	}

	public CompositeElement(CompositeElement parent)
	{
		this();
		this.parent = parent;
	}

	// Adds a new element to the composite
	public void addChild(PrintElement child)
	{
		children.add(child);
	}

	public void removeChild(PrintElement child)
	{
		children.remove(child);
	}

	public void insertChildBefore(PrintElement child, PrintElement before)
	{
		children.add(children.indexOf(before), child);
	}

	public PrintElement getChild(int index)
	{
		if(index >= children.size()||index <= -1)
			return null;
		else
			return (PrintElement)children.get(index);
	}

	// Iterator over children
	public Iterator childIterator()
	{
		return children.iterator();
	}

	protected int childCount()
	{
		return children.size();
	}

	// Resets all children and then this element
	@Override
	public void reset()
	{
		Iterator iter = children.iterator();
		boolean traversed = PrintElement.singleChild;
		
		do
		{
			if(!iter.hasNext())
				break;
			PrintElement child = (PrintElement)iter.next();
			(child).reset();
			if(traversed)
				break;
		}while(true);
		super.reset();
	}

	// Paints all children
	@Override
	protected void paint(Graphics g)
	{
		final boolean traversed = PrintElement.singleChild;
		Iterator iter = children.iterator();
		do
		{
			if(!iter.hasNext())
				break;
			PrintElement child = (PrintElement)iter.next();
			child.paint(g);
			if(traversed)
				break;
		}while(true);
	}

	// This method is here to override in subclasses. By default it always returns true
	@Override
	public boolean fits(CompositeElement layoutInstance)
	{
		return true;
	}

	// Gets the width of the composite block
	@Override
	public double getWidth2()
	{
		final boolean traversed = PrintElement.singleChild;
		double maxWidth = 0.0D;
		Iterator iter = children.iterator();
		do
		{
			if(!iter.hasNext())
				break;
			PrintElement child = (PrintElement)iter.next();
			double childWidth = child.getWidth2();
			if(childWidth > maxWidth)
				maxWidth = childWidth;
			if(traversed)
				break;
		}while(true);
		return maxWidth;
	}

	// Gets the height of the composite block
	@Override
	public double getHeight2()
	{
		final boolean traversed = PrintElement.singleChild;
		double maxHeight = 0.0D;
		Iterator iter = children.iterator();
		do
		{
			if(!iter.hasNext())
				break;
			PrintElement child = (PrintElement)iter.next();
			double childHeight = child.getHeight2();
			if(childHeight > maxHeight)
				maxHeight = childHeight;
			if(traversed)
				break;
		}while(true);
		return maxHeight;
	}

	@Override
	protected PrintElement getPrevious() 
	{		
		return null;
	}

	@Override
	protected void setWrapping(boolean wrapping) 
	{		
	
	}

	@Override
	protected void setFontStyle(int style) 
	{		
	
	}
	
	// Returns the parent composite
	@Override
	protected CompositeElement createContent()
	{
		return parent;
	}
	
	// Uses the parent's font, or a default font when there is no parent
	@Override
	protected Font getFont()
	{
		if(font == null)
			font = createContent()!=null ? createContent().getFont() : new Font(PrintDocument.defaultFontName, 0, 10);
		return font;
	}

	// Creates a composite holding the next elements of the children
	@Override
	protected PrintElement getNext()
	{
		final boolean traversed = PrintElement.singleChild;
		CompositeElement copy = new CompositeElement();
		Iterator iter = childIterator();
		do
		{
			if(!iter.hasNext())
				break;
			PrintElement element = (PrintElement)iter.next();
			PrintElement elementCopy = element.getNext();
			copy.addChild(elementCopy);
			elementCopy.layoutInto(copy);
			if(traversed)
				break;
		}while(true);
		return copy;
	}

	// Lays out the current instance in another composite element
	@Override
	protected void layoutInto(CompositeElement element)
	{		
		parent = element;
	}
	
}
