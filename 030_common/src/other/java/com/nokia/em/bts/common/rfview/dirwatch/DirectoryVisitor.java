/*
 * Walks a directory tree and registers each directory with the watch service under one listener
 * registration; files are visited but not registered.
 */
package com.nokia.em.bts.common.rfview.dirwatch;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

class DirectoryVisitor extends SimpleFileVisitor<Path> {

	final DirectoryWatchServiceImpl service;
	final DirectoryWatchServiceImpl.ListenerRegistration registration;
	
	DirectoryVisitor(DirectoryWatchServiceImpl service, DirectoryWatchServiceImpl.ListenerRegistration registration) {
		this.service = service;
		this.registration = registration;
	}

	@Override
	public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attr) throws IOException {

		// Any IOException from registration propagates out of this method and stops the walk.
		service.registerPath(registration, path);

		return FileVisitResult.CONTINUE;
	}

}
