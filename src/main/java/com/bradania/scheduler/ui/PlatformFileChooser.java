/*
 * Declares the file-chooser operations returned by createFileChooser, matching a subset of
 * JFileChooser methods.
 */
package com.bradania.scheduler.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public interface PlatformFileChooser
  {
  int FILES_ONLY = JFileChooser.FILES_ONLY ;

  /**
   * These reuse JFileChooser's values, so results from showOpenDialog or showSaveDialog can be
   * compared against either set of constants.
   */
  int CANCEL_OPTION = JFileChooser.CANCEL_OPTION ;
  int APPROVE_OPTION = JFileChooser.APPROVE_OPTION ;

  void addChoosableFileFilter(FileFilter filter_) ;

  File getSelectedFile() ;

  void setAcceptAllFileFilterUsed(boolean used_) ;

  void setDialogTitle(String title_) ;

  void setApproveButtonText(String text_) ;

  void setFileFilter(FileFilter filter_) ;

  FileFilter getFileFilter() ;

  void setSelectedFile(File file_) ;

  void setVisible(boolean visible_) ;

  int showOpenDialog(Component parent_) ;

  int showSaveDialog(Component parent_) ;
  }
