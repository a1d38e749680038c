package com.belratix.app.model;

/*!
 * \brief Represents an agent that can order food from counters and clean up tables
 */
public class Waiter
{
	protected int 			lastItemServed;
	protected static Waiter	instance = null;
	
	//////
	// public interface
	//////
	public Item orderFoodFromCounter(Cell counter)
	{
		Item orderedItem = null;
		
		if (counter.getState() > 0)
		{
			orderedItem = counter.getSecondaryItem();
			BoardManager.instance().updateCounter(counter, counter.getState()-1);
			if (counter.getState() <= 0)
			{
				counter.secondaryItemId = 0;
				counter.refreshView();
			}
		}
		return orderedItem;
	}

	public void cleanupTable(Cell deadTable)
	{
		if (deadTable != null)
		{
			deadTable.secondaryItemId = 0;
			deadTable.flags = deadTable.flags & ~0x2000; // remove the 'needs clean' flag
			deadTable.refreshView();
		}
	}
		
	public boolean canServeCustomer()
	{
		boolean canServe = BoardManager.instance().nonEmptyCounters().size() > 0;
		return canServe;
	}
	
	//////
	// general
	//////
	public static Waiter instance()
	{
		if (instance == null)
		{
			instance = new Waiter();
		}
		return instance;
	}
}
