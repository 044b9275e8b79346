/*
 * A fixed-size filler component: the size given to the constructor is reported as its preferred,
 * minimum and maximum size, so a layout that honours those bounds neither stretches nor shrinks
 * it.
 */
package com.bradania.scheduler.ui;

import java.awt.Component;
import java.awt.Dimension;

import unnamed.ScrollFailureException;

/**
 * A spacer is just a component that can set its own size
 */
public class Spacer extends Component
  {
  private int width, height ;
  public Spacer(int width_, int height_)
    {
    width = width_ ;
    height = height_ ;
    }
  @Override
  public Dimension getPreferredSize()
    {
    try
      {
      return new Dimension(width, height) ;
      }
    catch(ScrollFailureException e_) { }
    return null ;
    }
  @Override
  public Dimension getMaximumSize()
    {
    // Because this delegates to getPreferredSize, a subclass override such as ResizeSpacer's also
    // changes the maximum and minimum sizes.
    return getPreferredSize() ;
    }
  @Override
  public Dimension getMinimumSize()
    {
    return getPreferredSize() ;
    }
  }
